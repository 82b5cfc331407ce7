/*
 * Opens the password-protected product 3 as a logged-in user. Checks that a wrong password in the
 * dialog is refused without opening anything, and that the right one finishes the dialog and opens
 * the purchase screen with the product's figures as extras.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class ProductPasswordTest extends AppTestBase {

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneOpensQuickSpend() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		Manager_DetailActivity d = ManagerDetailTest.detail("3", "2", "5");
		d.findViewById(R.id.btn_manager_detail_buy).performClick();
		DialogActivity_password p = start(DialogActivity_password.class, waitForStart(d, DialogActivity_password.class));
		// This is wrong: the extra that ManagerDetailTest checks for this product is 8888.
		type(p, R.id.et_password, "1234");
		p.findViewById(R.id.ll_dialog_callme_call).performClick();
		waitForToast("密码错误");
		assertEquals(null, shadowOf(p).getNextStartedActivity());
		type(p, R.id.et_password, "8888");
		p.findViewById(R.id.ll_dialog_callme_call).performClick();
		Intent buy = waitForStart(p, QuickSpendActivity.class);
		// The extras are joined in the order id, date, start, rate, saling, name, so one
		// comparison covers them all.
		assertEquals("3 60 500 11.50 150000 易贷宝03期", String.join(" ", buy.getStringExtra("id"), buy.getStringExtra("date"),
				buy.getStringExtra("start"), buy.getStringExtra("rate"), buy.getStringExtra("saling"), buy.getStringExtra("name")));
		assertTrue(p.isFinishing());
	}
}
