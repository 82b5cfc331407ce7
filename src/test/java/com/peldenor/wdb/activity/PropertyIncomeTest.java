/*
 * Checks that the property and income screens show the server's figures for USER after login. Also
 * checks that the income screen closes its loading dialog when the server is down.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class PropertyIncomeTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showTheServersFigures() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		// balance 20049.32; to come 10000 + 20000 principal and 266.30 + 2761.64 interest; received 49.32
		MyPropertyActivity p = start(MyPropertyActivity.class);
		// A balance of 20049.32, plus 30000 principal and 3027.94 interest still to come, gives
		// 53077.26. Waiting on this total means all the figures have arrived.
		waitUntil(() -> text(p, R.id.tv_property_total).equals("53077.26（元）"));
		assertEquals("20049.32", text(p, R.id.tv_property_rest));
		assertEquals("0.00", text(p, R.id.tv_property_interest));
		assertEquals("33027.95", text(p, R.id.tv_property_unRecInterest));
		// 累计收益: received and to come, the same total as the income page's
		assertEquals("3077.26", text(p, R.id.tv_property_collection));
		MyIncomeActivity i = start(MyIncomeActivity.class);
		// The income total shows 3077.26 without its fraction.
		waitUntil(() -> text(i, R.id.tv_income_total).equals("3077（元）"));
		assertEquals("49.32", text(i, R.id.tv_income_RecInterest));
		assertEquals("3027.95", text(i, R.id.tv_income_unRecInterest));
	}

	@Test
	public void incomePageClosesItsDialogWhenTheServerFails() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		// Logging in first means that only the income screen's request fails.
		server.stop();
		start(MyIncomeActivity.class);
		waitForDialogClosed();
	}
}
