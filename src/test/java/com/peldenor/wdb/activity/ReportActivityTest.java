/*
 * Robolectric tests for ReportActivity's paged report list. They start the activity and wait for
 * six rows, then drive pull-to-refresh with made-up touch drags and with the list's own scroll
 * listener. After each reload they check that a new adapter was installed and that the row count
 * is still six. They also check that a clicked row opens ReportDetailActivity on that row's URL,
 * that two rows get different bitmaps, and that without a network a toast appears and the loading
 * dialog closes.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ReportActivityTest extends AppTestBase {

	/**
	 * Sends four events 1 ms apart at x = 100: DOWN at from, a MOVE 20 px toward to, a MOVE to to,
	 * and UP at to. For drag(plv, 400, 50) the y values are 400, 380, 50, 50, because signum(50 -
	 * 400) is -1.
	 */
	private static void drag(PullToRefreshListView plv, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { from, from + Math.signum(to - from) * 20, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
		}
	}

	/** Runs action and waits for the answer it asks for, which sets a new adapter: the list still holds all six. */
	private static void reloads(ListView lv, Runnable action) {
		ListAdapter shown = lv.getAdapter();
		action.run();
		// The condition compares against the adapter captured before the action, so only a
		// replaced adapter ends the wait; the count check then shows the reload did not shrink the
		// list.
		waitUntil(() -> lv.getAdapter() != shown);
		assertEquals(6, lv.getCount());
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
		// getChildAt counts from the first visible row, so after the two scrolls position 4 maps
		// to child 4 minus getFirstVisiblePosition(). The fifth item (position 4) is expected to
		// open media5.htm.
		lv.performItemClick(lv.getChildAt(4 - lv.getFirstVisiblePosition()), 4, 4);
		ReportDetailActivity detail = start(ReportDetailActivity.class, waitForStart(report, ReportDetailActivity.class));
		assertEquals("http://api.example/page/media5.htm", shadowOf((WebView) detail.findViewById(R.id.wv_report_detail)).getLastLoadedUrl());
		// pulling up at the end asks for more (a larger first page), and the list keeps its rows
		reloads(lv, () -> drag(plv, 400, 50));
		// scrollLoadEnabled is private and read by reflection; it must still be true after a
		// load-more, so loading at the end stays possible.
		assertEquals(true, ReflectionHelpers.getField(plv, "scrollLoadEnabled"));
		// pulling down at the top reloads the first page
		lv.setSelection(0);
		// Idling the main looper lets the selection take effect before the drag starts at the top.
		shadowOf(Looper.getMainLooper()).idle();
		reloads(lv, () -> drag(plv, 10, 360));
		// at the end of the list, scrolling to rest loads more the same way
		lv.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		// State 0 is SCROLL_STATE_IDLE. Calling the listener held in AbsListView's
		// mOnScrollListener directly imitates the list coming to rest with the last row selected.
		reloads(lv, () -> ((AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener")).onScrollStateChanged(lv, 0));
	}

	private static Bitmap image(ListView lv, int row) {
		Drawable d = ((ImageView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.iv_more_report)).getDrawable();
		// A row whose image has not arrived yet gives null, so the caller's wait goes on. getView
		// with a null convertView inflates a fresh row each call.
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	@Test
	public void rowsShowTheirOwnImages() {
		ReportActivity report = start(ReportActivity.class);
		ListView lv = ((PullToRefreshListView) report.findViewById(R.id.lv_more_report)).getRefreshableView();
		waitUntil(() -> lv.getAdapter() != null && image(lv, 0) != null && image(lv, 1) != null);
		assertNotSame(image(lv, 0), image(lv, 1));
	}

	@Test
	public void closesItsDialogWithoutANetwork() {
		noNetwork();
		start(ReportActivity.class);
		waitForToast("网络连接错误");
		waitForDialogClosed();
	}
}
