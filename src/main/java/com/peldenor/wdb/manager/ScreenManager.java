/*
 * Keeps a process-wide stack of activities so callers can later finish them in reverse order of
 * pushing. Popping an empty stack does nothing.
 */
package com.peldenor.wdb.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 登录、注册界面的栈：注册成功后关闭压入的界面
 */
public class ScreenManager {
	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 关闭并移除栈顶的界面 */
	public void popActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
