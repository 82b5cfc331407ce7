/*
 * Logs in, then logs out from the My tab. Checks that the saved login flag is cleared, the login
 * screen opens, and a new main screen's My tab sends the user to login again.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;

public class LogOutTest extends AppTestBase {

	@Test
	public void logOutClearsLoginAndTheMyTabAsksAgain() {
		MainActivity main = start(MainActivity.class, waitForStart(logIn(USER, PASSWORD), MainActivity.class));
		main.findViewById(R.id.my).performClick();
		// The logout button only exists once the My tab's content has been created.
		waitUntil(() -> main.findViewById(R.id.bt_my_logout) != null);
		main.findViewById(R.id.bt_my_logout).performClick();
		// The click clears the flag synchronously, so no wait is needed.
		assertFalse(SPManager.getBoolean("IsLogin", false));
		waitForStart(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		MainActivity again = start(MainActivity.class);
		again.findViewById(R.id.my).performClick();
		waitForStart(again, LoginActivity.class);
	}
}
