/*
 * Tests MainActivity's bottom tabs, their survival through saved state, and the back key. icon
 * reports which drawable resource an ImageView was created from, so the selected and plain icon of
 * each tab can be compared. click idles the main looper so that fragment changes commit before the
 * assertions.
 */
package com.peldenor.wdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.fragment.ManagerFragment;
import com.peldenor.wdb.fragment.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

public class MainTabsTest extends AppTestBase {

	private static int icon(Activity a, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchWithSelectedIconsAndMyTabNeedsLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.more);
		assertEquals(R.drawable.bottom_more2, icon(main, R.id.more));
		assertEquals(R.drawable.bottom_good1, icon(main, R.id.best));
		MoreFragment more = (MoreFragment) main.getSupportFragmentManager().getFragments().get(1);
		assertTrue(more.isVisible());
		click(main, R.id.my);
		// The my tab, tapped while logged out, starts LoginActivity and leaves both the icons and
		// the shown fragment as they were.
		waitForStart(main, LoginActivity.class);
		assertEquals(R.drawable.bottom_my1, icon(main, R.id.my));
		assertTrue(more.isVisible());
		click(main, R.id.best);
		assertEquals(R.drawable.bottom_good2, icon(main, R.id.best));
		assertEquals(R.drawable.bottom_more1, icon(main, R.id.more));
		assertFalse(more.isVisible());
		// After a real login the same MainActivity instance is reused, and now the my tab selects.
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		click(main, R.id.my);
		assertEquals(R.drawable.bottom_my2, icon(main, R.id.my));
		assertEquals(R.drawable.bottom_good1, icon(main, R.id.best));
	}

	/** The process may die after onStop; the activity then comes back from its saved state. */
	@Test
	public void tabInUseIsKeptAcrossStopAndRestored() {
		// Built directly, not through start, so @After does not destroy it.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.more);
		Bundle state = new Bundle();
		// Paused and stopped before saving, as the platform does; the restored activity is a new
		// instance created from the Bundle.
		c.pause().stop().saveInstanceState(state);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		List<Fragment> shown = restored.getSupportFragmentManager().getFragments();
		assertEquals(R.drawable.bottom_more2, icon(restored, R.id.more));
		assertEquals(R.drawable.bottom_good1, icon(restored, R.id.best));
		assertTrue(shown.get(1) instanceof MoreFragment && shown.get(1).isVisible() && !shown.get(0).isVisible());
		click(restored, R.id.best);
		assertTrue(shown.get(0).isVisible() && !shown.get(1).isVisible());
		click(restored, R.id.manager);
		assertTrue(shown.get(2) instanceof ManagerFragment && shown.get(2).isVisible());
	}

	@Test
	public void backOnceWarnsAndTwiceWithinTwoSecondsEnds() {
		MainActivity main = start(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press ends the process through System.exit. This manager allows every
		// permission but throws on exit, which the test catches with the status in the message.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the second press never called exit.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is put back in every case, so later code can exit normally.
			System.setSecurityManager(old);
		}
		// finish had already run when exit was attempted.
		assertTrue(main.isFinishing());
	}
}
