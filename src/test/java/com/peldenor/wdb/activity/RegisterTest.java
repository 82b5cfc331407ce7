/*
 * Covers two-step registration. A free number asks for an SMS code and moves to the second screen
 * with the number as "phonenum". There, the code, a password and the ticked agreement complete
 * registration, closing both screens so that the new account can log in. The second test walks
 * each step's refusals in order, then the error shown after answerAll("x").
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class RegisterTest extends AppTestBase {
	/**
	 * A number that is not registered on the test server.
	 */
	static final String NEW = "13712345678";

	@Test
	public void freeNumberRegistersAndLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_login_register).performClick();
		RegisterActivity reg = start(RegisterActivity.class, waitForStart(login, RegisterActivity.class));
		type(reg, R.id.et_register_phonenum, NEW);
		reg.findViewById(R.id.btn_register_getsmsidcode).performClick();
		Intent next = waitForStart(reg, Register2Activity.class);
		assertEquals(NEW, next.getStringExtra("phonenum"));
		Register2Activity r2 = start(Register2Activity.class, next);
		TextView again = (TextView) r2.findViewById(R.id.btn_register2_sensagain);
		// Waits until the resend button shows its countdown.
		waitUntil(() -> again.getText().toString().matches("\\d+秒后重发"));
		type(r2, R.id.et_register2_smsCode, server.lastSmsCode(NEW));
		type(r2, R.id.et_register2_pwd, "abcdef");
		r2.findViewById(R.id.cb_register2_read).performClick();
		r2.findViewById(R.id.btn_register2_finish).performClick();
		waitForToast("注册成功");
		assertTrue(r2.isFinishing() && reg.isFinishing());
		waitForStart(logIn(NEW, "abcdef"), MainActivity.class);
	}

	@Test
	public void refusesBadNumbersAndBadStepTwo() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		// Empty, too short, then already registered, each with its own refusal.
		String[][] cases = { { "", "手机号不能为空" }, { "1234", "请输入正确的手机号" }, { USER, "该手机号已注册" } };
		for (String[] c : cases) {
			type(reg, R.id.et_register_phonenum, c[0]);
			reg.findViewById(R.id.btn_register_getsmsidcode).performClick();
			waitForToast(c[1]);
		}
		Register2Activity r2 = start(Register2Activity.class, new Intent(reg, Register2Activity.class).putExtra("phonenum", NEW));
		// Each row sets the code and password, except the null row, which only ticks the agreement
		// and keeps the previous row's values. The refusals come in the order the form checks
		// them.
		String[][] steps = { { "", "abcdef", "验证码不能为空" }, { "123456", "abcde", "密码设置有误" },
				{ "123456", "abcdef", "您尚未同意微贷宝服务协议" }, { null, null, "短信验证码不正确" } };
		for (String[] s : steps) {
			// The checkbox is clicked exactly once, so it is ticked for the null row and stays
			// ticked afterwards.
			if (s[0] == null) {
				r2.findViewById(R.id.cb_register2_read).performClick();
			} else {
				type(r2, R.id.et_register2_smsCode, s[0]);
				type(r2, R.id.et_register2_pwd, s[1]);
			}
			r2.findViewById(R.id.btn_register2_finish).performClick();
			waitForToast(s[2]);
		}
		// After answerAll("x"), the same otherwise valid submission ends in the server-error
		// toast.
		answerAll("x");
		r2.findViewById(R.id.btn_register2_finish).performClick();
		waitForToast("服务器异常");
		// Asserts that no SMS code was recorded for the registered number refused above.
		assertEquals(null, server.lastSmsCode(USER));
	}
}
