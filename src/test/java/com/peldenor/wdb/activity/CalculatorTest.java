/*
 * Opens the income calculator from a product detail built by ManagerDetailTest.detail, then checks
 * the period shown, the toasts for an empty and a too-small amount, and the income computed for a
 * normal and a very large amount.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;

public class CalculatorTest extends AppTestBase {

	@Test
	public void refusesEmptyAndSmallAmountsAndShowsTheIncome() {
		Manager_DetailActivity d = ManagerDetailTest.detail("3", "2", "5");
		d.findViewById(R.id.ib_manager_detail_cal).performClick();
		DialogActivity_calculator c = start(DialogActivity_calculator.class, waitForStart(d, DialogActivity_calculator.class));
		TextView income = (TextView) c.findViewById(R.id.tv_cal_sy);
		assertEquals("60", ((TextView) c.findViewById(R.id.tv_cal_date)).getText().toString());
		c.findViewById(R.id.btn_calculator).performClick();
		waitForToast("请输入金额");
		type(c, R.id.et_cal_num, "499");
		c.findViewById(R.id.btn_calculator).performClick();
		waitForToast("未达到起投金额500");
		// A refused amount leaves the income blank.
		assertEquals("", income.getText().toString());
		type(c, R.id.et_cal_num, "10000");
		c.findViewById(R.id.btn_calculator).performClick();
		assertEquals("189.04", income.getText().toString());
		type(c, R.id.et_cal_num, "10000000000");
		c.findViewById(R.id.btn_calculator).performClick();
		// One thousand times the 10000 result before rounding (189.0410958… becomes 189041095.89),
		// so the amount, beyond int range, is computed exactly to the cent and shown in plain
		// digits.
		assertEquals("189041095.89", income.getText().toString());
	}
}
