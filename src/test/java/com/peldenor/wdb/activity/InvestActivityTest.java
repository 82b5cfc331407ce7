/*
 * Checks the investment screen. Records are split over two lists by status, two in the first and
 * one in the second, and each row shows the product, amount and interest. The tabs and the pager
 * stay in step with each other, and clicking a row opens the product detail with that product's
 * id. Without a network, the loading dialog closes and the pager still gets its adapter.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class InvestActivityTest extends AppTestBase {

	@Test
	public void splitsByStatusMovesTabsAndOpensProduct() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		InvestActivity a = start(InvestActivity.class);
		// Both lists live on pager pages, so they may be absent or empty at first; the wait covers
		// both view creation and data.
		waitUntil(() -> {
			ListView l1 = (ListView) a.findViewById(R.id.lv_my_invest_1), l2 = (ListView) a.findViewById(R.id.lv_my_invest_2);
			return l1 != null && l2 != null && l1.getAdapter() != null && l2.getAdapter() != null
					&& l1.getAdapter().getCount() == 2 && l2.getAdapter().getCount() == 1;
		});
		ListView l1 = (ListView) a.findViewById(R.id.lv_my_invest_1);
		// newest first: 四季宝06期 (status 2), then 房贷宝01期 (status 1); the amount beside 投资金额, the interest beside 收益
		android.view.View row = l1.getAdapter().getView(0, null, l1);
		assertEquals("四季宝06期", ((TextView) row.findViewById(R.id.tv_invest_name_1)).getText().toString());
		assertEquals("20000元", ((TextView) row.findViewById(R.id.tv_invest_interest_1)).getText().toString());
		assertEquals("2761.64元", ((TextView) row.findViewById(R.id.tv_invest_account_1)).getText().toString());
		ViewPager vp = (ViewPager) a.findViewById(R.id.invest_vp);
		int on = a.getResources().getColor(R.color.topicColor);
		TextView tab1 = (TextView) a.findViewById(R.id.tv_my_invest_1), tab2 = (TextView) a.findViewById(R.id.tv_my_invest_2);
		// Clicking the second tab moves the pager to page 1 and colours that tab with topicColor.
		a.findViewById(R.id.ll_my_invest_2).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals(on, tab2.getCurrentTextColor());
		// Moving the pager directly must recolour the tabs too, so the pager and tabs update each
		// other both ways.
		vp.setCurrentItem(0);
		assertEquals(on, tab1.getCurrentTextColor());
		assertEquals(false, on == tab2.getCurrentTextColor());
		ListView l2 = (ListView) a.findViewById(R.id.lv_my_invest_2);
		// A null view is passed, so the click handler must work from the position alone.
		l2.performItemClick(null, 0, 0);
		assertEquals("4", waitForStart(a, Manager_DetailActivity.class).getStringExtra("id"));
		// Position 1 of the first list is the older 房贷宝01期, whose product id is 1.
		l1.performItemClick(null, 1, 0);
		assertEquals("1", waitForStart(a, Manager_DetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void withoutANetworkClosesItsDialogAndShowsTheTabs() {
		// noNetwork is set before start so that the first load fails.
		noNetwork();
		InvestActivity a = start(InvestActivity.class);
		waitForDialogClosed();
		assertNotNull(((ViewPager) a.findViewById(R.id.invest_vp)).getAdapter());
	}
}
