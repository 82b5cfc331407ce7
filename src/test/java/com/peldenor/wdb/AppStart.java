/*
 * Runs the app's launch under Robolectric against LendingServer by pointing the JDK's http proxy
 * settings at it. Each activity is built from the Intent the previous one started, which
 * waitForNext waits for. The loop ends at MainActivity, and the guide screen is left by a click on
 * its pager. The looper then settles before printTexts walks the view tree and the decor view is
 * drawn into a bitmap.
 */
package com.peldenor.wdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenor.wdb.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.LendingServer;

/**
 * The app's start, as Android would do it, against the stand-in backend: MyApplication and the launcher
 * SplashActivity, then each screen the app starts (a tap on the guide's last page on the first run)
 * until MainActivity; prints its texts and saves target/app-start.png. Not part of the test run:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The proxy port comes from server.port(), so the app's plain-http requests reach it
		// whatever host they name.
		LendingServer server = LendingServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (!(activity instanceof MainActivity)) {
			Intent next = waitForNext(activity);
			System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
			// Built from the exact Intent, so extras pass through as they would on a device.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// Only the guide screen has this view; its first child is used as the ViewPager, moved
			// to item 3, and the pager's child 0 is clicked.
			if (activity.findViewById(R.id.navigation_ll_rollview) != null) {
				ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation_ll_rollview)).getChildAt(0);
				((android.support.v4.view.ViewPager) pager).setCurrentItem(3);
				pager.getChildAt(0).performClick();
			}
		}
		// A hundred rounds of idling and 20 ms sleeps, about two seconds plus looper work, let
		// background loads post their results before anything is printed.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Sized from the laid-out decor view; createBitmap throws if either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/app-start.png");
		server.stop();
	}

	/**
	 * Up to 500 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms of real time
	 * for worker threads, so even a splash delay of many seconds passes; getNextStartedActivity
	 * also consumes the Intent it returns.
	 */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all its children; empty texts are
		// not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
