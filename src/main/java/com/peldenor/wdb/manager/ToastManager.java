/*
 * Process-wide singleton that shows short toasts through the application context. The first
 * caller's context fixes it, and taking the application context keeps the singleton from holding
 * on to an activity.
 */
package com.peldenor.wdb.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示
 */
public class ToastManager {
	private static ToastManager instance;
	private Context context;

	private ToastManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ToastManager getInstance(Context context) {
		if (instance == null) {
			instance = new ToastManager(context);
		}
		return instance;
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
