/*
 * Logs debug messages only when BuildConfig.DEBUG is true, so release builds print nothing.
 */
package com.peldenor.wdb.constant;

import android.util.Log;

import com.peldenor.wdb.BuildConfig;

/**
 * 日志：只在调试版输出
 */
public class MyLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
