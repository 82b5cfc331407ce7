/*
 * Checks the first-run guide. It has four pages with four dots, and a click on any page but the
 * last does nothing. Moving to the last page colours only its dot, and a click there opens the
 * main screen, records isNavigated and finishes the guide.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

public class NavigationActivityTest extends AppTestBase {

	@Test
	public void fourPagesWithDotsAndClickOnLastPageOpensMain() {
		NavigationActivity nav = start(NavigationActivity.class);
		ViewGroup dots = (ViewGroup) nav.findViewById(R.id.navigation_dots_ll);
		// The pager is taken as the first child of its container.
		ViewPager pager = (ViewPager) ((ViewGroup) nav.findViewById(R.id.navigation_ll_rollview)).getChildAt(0);
		assertEquals(4, dots.getChildCount());
		assertEquals(4, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		assertNull(shadowOf(nav).getNextStartedActivity());
		// Passing false skips the scroll animation, so the dot colours update at once.
		pager.setCurrentItem(3, false);
		assertEquals(R.drawable.icon_black, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_color, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
		// Takes the last child view to be the page just reached.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		waitForStart(nav, MainActivity.class);
		assertTrue(SPManager.getBoolean("isNavigated", false));
		assertTrue(nav.isFinishing());
	}
}
