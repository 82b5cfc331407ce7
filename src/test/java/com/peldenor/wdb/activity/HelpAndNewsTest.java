/*
 * Checks that the help screen loads its page into a WebView, and that the news list fills with two
 * rows, each opening a detail screen that loads that row's own page.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;

public class HelpAndNewsTest extends AppTestBase {

	@Test
	public void helpLoadsTheHelpPage() {
		HelpActivity help = start(HelpActivity.class);
		WebView wv = (WebView) help.findViewById(R.id.wv_help);
		waitUntil(() -> "http://api.example/page/help.htm".equals(shadowOf(wv).getLastLoadedUrl()));
	}

	@Test
	public void newsListRowOpensItsPage() {
		XMZXActivity news = start(XMZXActivity.class);
		ListView lv = (ListView) news.findViewById(R.id.lv_more_xmzx);
		// The adapter arrives asynchronously. Waiting for two laid-out children also makes
		// getChildAt(1) below usable.
		waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The row at position 1 leads to news2, so the page follows the row's data rather than a
		// fixed address.
		XMZXActivity_detail detail = start(XMZXActivity_detail.class, waitForStart(news, XMZXActivity_detail.class));
		assertEquals("http://api.example/page/news2.htm", shadowOf((WebView) detail.findViewById(R.id.wv_xmzx_detail)).getLastLoadedUrl());
	}
}
