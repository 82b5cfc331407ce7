/*
 * Checks a plain MainActivity, without AppTestBase's server or singleton reset: its bottom bar
 * holds four children, and only BestFragment has been added at start.
 */
package com.peldenor.wdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.peldenor.wdb.fragment.BestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFourTabsAndTheFirstShown() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll);
		assertEquals(4, tabs.getChildCount());
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
		assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BestFragment);
	}
}
