/*
 * Static string helpers that pull digits out of text, remove a marker and insert grouping
 * separators; the first two pass null through.
 */
package com.peldenor.wdb.utils;

/**
 * 字符串处理
 */
public class StringUtils {

	/** 取出字符串中的数字（含小数点），如 "期限：30天" 得 "30" */
	public static String getNum(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[^0-9.]", "");
	}

	/** 去掉字符串中所有的 sign */
	public static String deleteSign(String str, String sign) {
		if (str == null) {
			return null;
		}
		return str.replace(sign, "");
	}

	/** 从右往左每 every 位数字插入一个 sign，如 addSign("1234567", ",", 3) 得 "1,234,567" */
	public static String addSign(String number, String sign, int every) {
		StringBuilder sb = new StringBuilder(number);
		// Insertion runs from the right so that earlier positions stay valid: for "1234567" with
		// every 3, the sign goes in at index 4 and then at index 1.
		for (int i = sb.length() - every; i > 0; i -= every) {
			sb.insert(i, sign);
		}
		return sb.toString();
	}
}
