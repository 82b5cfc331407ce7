/*
 * Checks the custom request form as the VIP user. With the amount missing the form is refused.
 * Once complete, it sends the request to the server, returns to the main screen with a
 * confirmation toast and finishes. The request holds all four fields plus the user's number.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

import java.util.Map;

public class OrderActivityTest extends AppTestBase {

	@Test
	public void refusesIncompleteThenSendsAndGoesBack() {
		waitForStart(logIn(VIP, PASSWORD), MainActivity.class);
		OrderActivity a = start(OrderActivity.class);
		type(a, R.id.et_my_order_name, "李四");
		type(a, R.id.et_my_order_rate, "12");
		type(a, R.id.et_my_order_day, "90");
		a.findViewById(R.id.bt_my_order).performClick();
		waitForToast("请将信息填写完整");
		type(a, R.id.et_my_order_money, "50000");
		a.findViewById(R.id.bt_my_order).performClick();
		waitForStart(a, MainActivity.class);
		// Read after the main screen has started, so the toast must be shown before the return.
		assertEquals("申请审核中,请等待客服与您联系~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(true, a.isFinishing());
		// Rate, period and amount keep the exact strings typed.
		assertEquals(Map.of("mobile", VIP, "name", "李四", "yearrate", "12", "circle", "90", "cash", "50000"), server.customRequests().get(0));
	}
}
