package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ReportActivityTest extends AppTestBase {

	private static void drag(PullToRefreshListView plv, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { from, from + Math.signum(to - from) * 20, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void listLoadsPagesAndARowOpensItsUrl() {
		ReportActivity report = start(ReportActivity.class);
		PullToRefreshListView plv = (PullToRefreshListView) report.findViewById(R.id.lv_more_report);
		ListView lv = plv.getRefreshableView();
		waitUntil(() -> lv.getAdapter() != null && lv.getCount() == 6);
		// a row scrolled into view opens its own URL
		lv.scrollListBy(400);
		lv.scrollListBy(400);
		lv.performItemClick(lv.getChildAt(4 - lv.getFirstVisiblePosition()), 4, 4);
		ReportDetailActivity detail = start(ReportDetailActivity.class, waitForStart(report, ReportDetailActivity.class));
		assertEquals("http://api.example/page/media5.htm", shadowOf((WebView) detail.findViewById(R.id.wv_report_detail)).getLastLoadedUrl());
		// pulling up at the end loads page 2 (empty: 20 a page), which turns scroll loading off
		drag(plv, 400, 50);
		waitUntil(() -> lv.getCount() == 0);
		assertEquals(false, ReflectionHelpers.getField(plv, "scrollLoadEnabled"));
		// pulling down reloads page 1
		drag(plv, 10, 360);
		waitUntil(() -> lv.getCount() == 6);
		// at the end of the list, scrolling to rest loads the next page
		lv.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener")).onScrollStateChanged(lv, 0);
		waitUntil(() -> lv.getCount() == 0);
	}
}
