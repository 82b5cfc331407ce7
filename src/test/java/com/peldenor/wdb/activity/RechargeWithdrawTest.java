/*
 * Checks recharge and withdrawal after raising the VIP balance by 12345.6. Once the My tab stores
 * the balance as lastmoney, each screen shows it, refuses an empty amount and opens the gateway
 * page. That page must name the action and the amount and say the order is unpaid.
 */
package com.peldenor.wdb.activity;

import static com.peldenor.wdb.fragment.MyFragmentTest.gatewayPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

public class RechargeWithdrawTest extends AppTestBase {

	/** Checks the balance shown, refuses an empty amount, then opens the gateway page for amount. */
	private static String pay(Activity a, int balance, int amount, int button, String refusal, String sum) {
		// The balance is expected with grouped digits and no fraction.
		assertEquals("12,345元", ((TextView) a.findViewById(balance)).getText().toString());
		a.findViewById(button).performClick();
		waitForToast(refusal);
		type(a, amount, sum);
		a.findViewById(button).performClick();
		// The MYWebview Intent goes to gatewayPage, and the result is returned for the caller to
		// search.
		return gatewayPage(waitForStart(a, MYWebview.class));
	}

	@Test
	public void showBalanceRefuseEmptyAndOpenGatewayUnpaid() {
		server.addMoney(VIP, 12345.6);
		waitForStart(logIn(VIP, PASSWORD), MainActivity.class);
		start(MainActivity.class).findViewById(R.id.my).performClick();
		// Opening the My tab is what saves lastmoney, so the test waits for it before starting
		// either screen.
		waitUntil(() -> "12,345".equals(SPManager.getString("lastmoney", null)));
		String page = pay(start(RechargeActivity.class), R.id.tv_lastmoney, R.id.et_recharge_money, R.id.bt_my_recharge, "请填写充值金额", "500");
		assertTrue(page.contains("网银充值") && page.contains("金额：500 元") && page.contains("未支付"));
		page = pay(start(DistillActivity.class), R.id.tv_distill_money, R.id.et_my_distill, R.id.bt_my_distill, "请输入提现金额", "300");
		assertTrue(page.contains("提现") && page.contains("金额：300 元") && page.contains("未支付"));
	}
}
