/*
 * Checks the more tab: the version text reads 1.0, each of six entries starts its own activity,
 * and the about screen's return row finishes that screen.
 */
package com.peldenor.wdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.*;

import org.junit.Test;

public class MoreFragmentTest extends AppTestBase {

	@Test
	public void moreTabShowsTheVersionAndOpensEachEntry() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.more).performClick();
		waitUntil(() -> main.findViewById(R.id.tv_more_version) != null);
		assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_more_version)).getText().toString());
		// ids and screens are parallel arrays: clicking ids[i] must start screens[i], so entries
		// are added or reordered in both together.
		int[] ids = { R.id.ll_more_aboutus, R.id.ll_more_callus, R.id.ll_more_yjfk, R.id.ll_more_report, R.id.ll_more_help, R.id.ll_more_xmzx };
		Class<?>[] screens = { AboutusActivity.class, CallUsActivity.class, YJFKActivity.class, ReportActivity.class, HelpActivity.class, XMZXActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			waitForStart(main, screens[i]);
		}
		// about us opens and returns
		AboutusActivity about = start(AboutusActivity.class);
		about.findViewById(R.id.ll_aboutus_return).performClick();
		assertTrue(about.isFinishing());
	}
}
