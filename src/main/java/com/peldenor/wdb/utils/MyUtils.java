/*
 * Small static helpers for converting dp to pixels and checking the format of a mobile number.
 */
package com.peldenor.wdb.utils;

import android.content.Context;

/**
 * 常用工具
 */
public class MyUtils {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 是否为手机号：1 开头的 11 位数字 */
	public static boolean isPhone(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
