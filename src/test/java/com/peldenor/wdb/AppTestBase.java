/*
 * Gives each Robolectric test its own LendingServer, reached as the http proxy, and clears the
 * SPManager and ScreenManager singletons by reflection, so no state crosses tests. Screens opened
 * with start are recorded so that @After can destroy them. waitUntil and its wrappers pump the
 * main looper and sleep, so worker threads can finish before the test goes on. answerAll and
 * noNetwork put the app into failure modes, and logIn drives the real login screen.
 */
package com.peldenor.wdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.manager.ScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LendingServer;

/** Each test gets a fresh stand-in backend, reached as the http proxy, and fresh app singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String USER = "13800000000";
	protected static final String VIP = "13900000000";
	protected static final String PASSWORD = "123456";
	protected LendingServer server;
	private HttpServer broken;
	/**
	 * Static so the static start helpers can record into it; cleared after every test.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = LendingServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		for (Class<?> c : new Class<?>[] { SPManager.class, ScreenManager.class }) {
			// Each class keeps its instance in a field of its own name; setting it to null drops
			// the previous test's instance.
			Field f = c.getDeclaredField(c == SPManager.class ? "mSpManager" : "instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Set up again with this test's application before any screen runs.
		SPManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Destroys the screens a test started, which takes their windows down: a thread that outlives the
	 * test (such as a 30-second SMS countdown) then posts to views that no longer lay out.
	 */
	@After
	public void stopServer() {
		for (ActivityController<?> c : started) {
			// Controllers whose activity a test already destroyed are skipped.
			if (!c.get().isDestroyed()) {
				c.destroy();
			}
		}
		started.clear();
		server.stop();
		if (broken != null) {
			broken.stop(0);
		}
	}

	/** From now on every request gets body, as from a backend that fails. */
	protected void answerAll(String body) throws Exception {
		// A second server on a free port that answers every path with status 200 and body; moving
		// the proxy port to it sends all later requests there, while server keeps running until
		// @After.
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", x -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// The length given is the UTF-8 byte count, not the character count, since Chinese
			// text takes several bytes per character.
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
	}

	protected static void noNetwork() {
		// With no active network info, the app sees no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Waits until the newest dialog (the loading dialog) is closed. */
	protected static void waitForDialogClosed() {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Holds only once a dialog exists and is no longer showing; if no dialog ever appears,
			// this times out.
			return d != null && !d.isShowing();
		});
	}

	/** Runs the main looper while background requests finish, until cond holds. */
	protected static void waitUntil(BooleanSupplier cond) {
		// Ten seconds of wall-clock time; each round idles the looper before testing cond, so
		// results posted by worker threads are delivered first.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until activity starts cls and returns that intent. */
	protected static Intent waitForStart(Activity activity, Class<?> cls) {
		waitUntil(() -> {
			// Only the next started Intent is peeked and left in place; if it names another class,
			// this waits until the timeout.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(cls.getName());
		});
		// Consumes the matched Intent so that a later wait sees the one after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in through LoginActivity, as the app does, and returns the activity. */
	protected static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_user, mobile);
		type(login, R.id.et_login_pwd, password);
		// Returns without waiting; callers then wait for the result, usually the start of
		// MainActivity.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}
}
