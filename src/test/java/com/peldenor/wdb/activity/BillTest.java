/*
 * Checks the bill list of a user given twenty extra deposits. The first page shows twenty rows,
 * and a pull-up at the list's end loads the rest. A kind filter then narrows the list, and tapping
 * a row opens its detail.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;

public class BillTest extends AppTestBase {

	@Test
	public void listsKindsAndPagesAndOpensDetail() {
		// Together with the user's other records on the server, these make the 25 rows expected
		// below.
		for (int i = 0; i < 20; i++)
			server.addMoney(USER, 100);
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		BillActivity bills = start(BillActivity.class);
		PullToRefreshListView plv = (PullToRefreshListView) bills.findViewById(R.id.lv_more_report);
		ListView lv = plv.getRefreshableView();
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20);
		// pulling up at the end of the first page loads more: all 25
		lv.setSelection(19);
		waitUntil(() -> lv.getLastVisiblePosition() == 19);
		long t = SystemClock.uptimeMillis();
		// DOWN at y 300, then MOVE and UP at y 20. The MOVE passes the touch slop and is
		// intercepted as a pull-up. On UP the 280 px drag is halved to 140 px, which against a 50
		// px contentSize at density 1 gives 2.8 and starts the load.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_UP, 20 } })
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		waitUntil(() -> lv.getAdapter().getCount() == 25);
		// the kind 支出 has the three investments, the newest first
		bills.findViewById(R.id.ll_bill_type).performClick();
		bills.findViewById(R.id.tv_bill_type4).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		// Row 0 is clicked without a view.
		lv.performItemClick(null, 0, 0);
		Intent intent = waitForStart(bills, BillDetailActivity.class);
		BillDetailActivity d = start(BillDetailActivity.class, intent);
		// The detail fills its texts after a request, so the wait is on one of them.
		waitUntil(() -> ((TextView) d.findViewById(R.id.tv_remark)).getText().toString().equals("易贷宝04期"));
		assertEquals("-5000.00元", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("15000.00元", ((TextView) d.findViewById(R.id.tv_lastmoney)).getText().toString());
	}
}
