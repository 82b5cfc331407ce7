/*
 * Wraps the context's default SharedPreferences in one shared instance. The static getters read at
 * once, while the setters and remove only stage changes on a single shared editor until EditCommit
 * writes them. Every static method dereferences mSpManager, so getInstance must have run first.
 */
package com.peldenor.wdb.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPManager {
	protected static SPManager mSpManager;
	/**
	 * One editor is reused by all setters, so staged changes from every caller pile up until the
	 * next commit.
	 */
	private SharedPreferences.Editor edit;
	private SharedPreferences prefs;

	public SPManager(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.edit = this.prefs.edit();
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static SPManager getInstance(Context context) {
		if (mSpManager == null)
			mSpManager = new SPManager(context);
		return mSpManager;
	}

	/**
	 * 提交，必须要写否则保存不起作用
	 * 
	 */
	public static void EditCommit() {
		// commit writes, in one synchronous step, every change staged since the last commit.
		mSpManager.edit.commit();
	}

	// string类型数据的存取
	public static String getString(String key, String defValue) {
		return mSpManager.prefs.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		mSpManager.edit.putString(key, value);
	}

	// int类型数据
	public static int getInt(String key, int defValue) {
		return mSpManager.prefs.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		mSpManager.edit.putInt(key, value);
	}

	// Boolean类型数据
	public static Boolean getBoolean(String key, Boolean defValue) {
		return mSpManager.prefs.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, Boolean value) {
		mSpManager.edit.putBoolean(key, value);
	}

	/**
	 * 移除某个SharedPreferences的参数值
	 * 
	 * @param key
	 */
	public static void remove(String key) {
		mSpManager.edit.remove(key);
	}
}
