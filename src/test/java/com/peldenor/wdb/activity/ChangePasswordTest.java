/*
 * Changes the logged-in user's password from the information screen. One test checks that the new
 * password works; the other checks that bad input is refused with its toast. open logs in, walks
 * to ChangePwdActivity and checks the user name shown. change fills the three fields and submits.
 */
package com.peldenor.wdb.activity;

import static com.peldenor.wdb.fragment.MyFragmentTest.gatewayPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class ChangePasswordTest extends AppTestBase {

	private ChangePwdActivity open() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		InformationActivity info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_xgmm).performClick();
		ChangePwdActivity c = start(ChangePwdActivity.class, waitForStart(info, ChangePwdActivity.class));
		assertEquals(USER, ((TextView) c.findViewById(R.id.tv_changePwd_username)).getText().toString());
		return c;
	}

	private static void change(ChangePwdActivity c, String old, String n1, String n2) {
		type(c, R.id.et_changePwd_password, old);
		type(c, R.id.et_changePwd_newpassword_1, n1);
		type(c, R.id.et_changePwd_newpassword_2, n2);
		c.findViewById(R.id.bt_my_order).performClick();
	}

	@Test
	public void changedPasswordLogsIn() {
		ChangePwdActivity c = open();
		change(c, PASSWORD, "abc123", "abc123");
		waitForToast("修改成功");
		// A successful change returns to the information screen.
		waitForStart(c, InformationActivity.class);
		// the gateway pages log in again with the stored password, which is now the new one
		RechargeActivity r = start(RechargeActivity.class);
		type(r, R.id.et_recharge_money, "888");
		r.findViewById(R.id.bt_my_recharge).performClick();
		assertTrue(gatewayPage(waitForStart(r, MYWebview.class)).contains("金额：888 元"));
		// A fresh login with the new password must also reach MainActivity.
		waitForStart(logIn(USER, "abc123"), MainActivity.class);
	}

	@Test
	public void refusesIncompleteDifferentAndWrongOld() {
		ChangePwdActivity c = open();
		// All three refusals run on the same screen: an empty new field, two new passwords that
		// differ, and a wrong old one.
		change(c, PASSWORD, "", "abc123");
		waitForToast("请将信息填写完整");
		change(c, PASSWORD, "abc123", "abc124");
		waitForToast("两次输入的密码不相同");
		// The new passwords match here, so the old password is the only thing left to refuse.
		change(c, "000000", "abc123", "abc123");
		waitForToast("原密码不正确");
	}
}
