/*
 * Tests where SplashActivity goes next. It goes to NavigationActivity on a first run and to
 * MainActivity once isNavigated is stored. It also goes on to NavigationActivity, after a toast,
 * when the server is stopped, answers code 0, or there is no network. next advances the main
 * looper's clock one second at a time until a started activity is recorded, then returns its class
 * name.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

import java.time.Duration;

public class SplashActivityTest extends AppTestBase {

	/** Runs the clock on a second at a time until the splash starts something. */
	private static String next(Activity splash) {
		waitUntil(() -> {
			// Each check moves the looper clock forward a second, so delayed posts on the main
			// thread fire. That same clock is what the 2000 ms check below measures.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void sameVersionGoesToGuideOnFirstRunThenToMain() {
		long t0 = SystemClock.uptimeMillis();
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(NavigationActivity.class.getName(), next(splash));
		// 2000 ms is the shortest splash delay the test accepts.
		assertTrue(SystemClock.uptimeMillis() - t0 >= 2000);
		assertTrue(splash.isFinishing());
		SPManager.setBoolean("isNavigated", true);
		// The flag is committed before the second splash starts, so that run is expected to go to
		// MainActivity.
		SPManager.EditCommit();
		assertEquals(MainActivity.class.getName(), next(start(SplashActivity.class)));
	}

	@Test
	public void unreachableServerErrorCodeOrNoNetworkShowsErrorAndGoesOn() throws Exception {
		server.stop();
		SplashActivity splash = start(SplashActivity.class);
		waitForToast("服务器异常，请稍后再试");
		assertEquals(NavigationActivity.class.getName(), next(splash));
		// Every answer now has code 0 and msg 维护中, and the splash is expected to show that msg as
		// its toast.
		answerAll("{\"code\":0,\"msg\":\"维护中\"}");
		splash = start(SplashActivity.class);
		waitForToast("维护中");
		assertEquals(NavigationActivity.class.getName(), next(splash));
		noNetwork();
		splash = start(SplashActivity.class);
		waitForToast("网络连接错误");
		assertEquals(NavigationActivity.class.getName(), next(splash));
	}
}
