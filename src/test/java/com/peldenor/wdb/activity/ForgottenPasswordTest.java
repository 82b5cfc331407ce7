/*
 * Covers the two-step password reset. The first screen takes a phone number and, for a registered
 * one, passes it as the "phone" extra to the second screen, which takes the SMS code and the new
 * password twice. A successful reset returns to login, where the new password must work; the
 * second test runs the refusals of each step.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class ForgottenPasswordTest extends AppTestBase {

	/**
	 * Opens login, follows its forgotten-password link and submits mobile on step one. It returns
	 * only the step-one screen, so the caller waits for whichever outcome it expects.
	 */
	private ReLoginPwdActiivty1 stepOne(String mobile) {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_forgetpwd).performClick();
		ReLoginPwdActiivty1 one = start(ReLoginPwdActiivty1.class, waitForStart(login, ReLoginPwdActiivty1.class));
		type(one, R.id.et_my_phone, mobile);
		one.findViewById(R.id.bt_my_next).performClick();
		return one;
	}

	/**
	 * Fills the step-two fields in order (code, password, repeated password) and submits.
	 */
	private static void reset(ReLoginPwdActiivty two, String code, String p1, String p2) {
		type(two, R.id.et_my_repaypwd_yzm, code);
		type(two, R.id.et_my_repaypwd1, p1);
		type(two, R.id.et_my_repaypwd2, p2);
		two.findViewById(R.id.bt_my_repaypwd).performClick();
	}

	@Test
	public void registeredNumberResetsPasswordAndLogsIn() {
		Intent next = waitForStart(stepOne(USER), ReLoginPwdActiivty.class);
		assertEquals(USER, next.getStringExtra("phone"));
		ReLoginPwdActiivty two = start(ReLoginPwdActiivty.class, next);
		// The code the test server recorded for the number is the one that passes.
		reset(two, server.lastSmsCode(USER), "654321", "654321");
		waitForToast("修改成功");
		waitForStart(two, LoginActivity.class);
		waitForStart(logIn(USER, "654321"), MainActivity.class);
	}

	@Test
	public void refusesUnregisteredNumberAndBadFields() {
		// Seven digits fail the number format check before any registration lookup is made.
		stepOne("1380000");
		waitForToast("请输入正确的号码");
		stepOne("13811112222");
		waitForToast("该手机号未注册");
		// Step two is started directly with the extra rather than through step one.
		ReLoginPwdActiivty two = start(ReLoginPwdActiivty.class, new Intent().putExtra("phone", USER));
		reset(two, "", "654321", "654321");
		waitForToast("请将信息填写完整");
		reset(two, "111111", "654321", "654322");
		waitForToast("两次填写的密码不相同");
		// Matching passwords with a code the server never sent: this is the last check left to
		// fail.
		reset(two, "111111", "654321", "654321");
		waitForToast("短信验证码不正确");
	}
}
