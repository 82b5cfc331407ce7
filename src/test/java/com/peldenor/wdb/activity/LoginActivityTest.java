/*
 * Checks that a good login opens the main screen, finishes the login screen, and stores the flag,
 * number, password and a non-empty session id in SPManager. Also checks that an empty field, an
 * unknown number and a wrong password are each refused without logging in or starting any screen.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void registeredUserReachesMainActivityLoggedIn() {
		LoginActivity login = logIn(USER, PASSWORD);
		waitForStart(login, MainActivity.class);
		assertTrue(SPManager.getBoolean("IsLogin", false));
		assertEquals(USER, SPManager.getString("username", null));
		assertEquals(PASSWORD, SPManager.getString("mypassword", null));
		assertTrue(SPManager.getString("sessionId", "").length() > 0);
		assertTrue(login.isFinishing());
		// the last username is filled in next time
		assertEquals(USER, ((android.widget.EditText) start(LoginActivity.class).findViewById(R.id.et_login_user)).getText().toString());
	}

	@Test
	public void refusesEmptyFieldsUnknownNumberAndWrongPassword() {
		// An empty password alone is enough to trigger the empty-fields refusal.
		logIn(USER, "");
		waitForToast("账号密码不能为空");
		logIn("13811112222", PASSWORD);
		waitForToast("账号不存在");
		LoginActivity login = logIn(USER, "wrong1");
		waitForToast("密码错误");
		// Checked after the last refusal: none of the three attempts set the flag.
		assertEquals(false, SPManager.getBoolean("IsLogin", false));
		assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}
}
