/*
 * Checks the purchase screen for product 1. Opening it logs in again, which changes the session
 * id, and shows the product, the allowed range and the balance. Amounts outside the range are
 * refused, a valid one shows the expected income, and paying opens the web page with an unpaid
 * order. If the server stops before the screen starts, its loading dialog must still close.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

public class QuickSpendTest extends AppTestBase {

	@Test
	public void showsBalanceAndIncomeRefusesOutOfRangeAmountsAndOpensThePaymentPage() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		// Taking 20000 off USER's 20049.32 leaves 49.32, which is shown as 49元.
		server.addMoney(USER, -20000);
		Manager_DetailActivity d = ManagerDetailTest.detail("1", "1", "5");
		d.findViewById(R.id.btn_manager_detail_buy).performClick();
		String session = SPManager.getString("sessionId", null);
		QuickSpendActivity q = start(QuickSpendActivity.class, waitForStart(d, QuickSpendActivity.class));
		TextView balance = (TextView) q.findViewById(R.id.tv_lastmoney);
		waitUntil(() -> balance.length() > 0);
		assertNotEquals(session, SPManager.getString("sessionId", null));
		// The range runs from the minimum of 100 to the 370,000 still for sale.
		assertEquals("房贷宝01期 理财期限90天 10.8% 100~370000元 49元", ManagerDetailTest.texts(q.getWindow().getDecorView(),
				R.id.tv_quickspend_name, R.id.tv_quickspend_lcqx, R.id.tv_quickspend_nhlv_num, R.id.tv_quickspend_ktje, R.id.tv_lastmoney));
		// a cleared field counts as no amount; one past the int range as too much
		String[][] cases = { { "99", "请增加投注" }, { "370001", "请减少投注" }, { "", "请增加投注" }, { "99999999999", "请减少投注" } };
		for (String[] c : cases) {
			type(q, R.id.et_quickspend_num, c[0]);
			q.findViewById(R.id.bt_quickspend_zfje).performClick();
			waitForToast(c[1]);
		}
		// 10000 at 10.8% for 90 days gives 10000 × 0.108 × 90 / 365 = 266.30. It is read without
		// clicking, so the income updates as the amount is typed.
		type(q, R.id.et_quickspend_num, "10000");
		assertEquals("10000 266.30", ManagerDetailTest.texts(q.getWindow().getDecorView(), R.id.tv_quickspend_zfje_num, R.id.tv_quickspend_bxly_num));
		q.findViewById(R.id.bt_quickspend_zfje).performClick();
		Intent pay = waitForStart(q, MYWebview.class);
		assertEquals("7", pay.getStringExtra("flog"));
		WebView web = (WebView) start(MYWebview.class, pay).findViewById(R.id.wv);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page shows the amount with two decimals.
		assertTrue(html, html.contains("产品：房贷宝01期<br>金额：10000.00 元<br>未支付"));
	}

	@Test
	public void closesItsDialogWhenTheLoginFails() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		Manager_DetailActivity d = ManagerDetailTest.detail("1", "1", "5");
		d.findViewById(R.id.btn_manager_detail_buy).performClick();
		Intent spend = waitForStart(d, QuickSpendActivity.class);
		// The server is stopped after the Intent is captured, so only the purchase screen's own
		// login fails.
		server.stop();
		start(QuickSpendActivity.class, spend);
		waitForDialogClosed();
	}
}
