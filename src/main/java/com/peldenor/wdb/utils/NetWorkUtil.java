/*
 * Reports connectivity from the active network. isNetworkAvailable returns 0 when offline and
 * otherwise the network type plus one; isNetWork checks whether that value is non-zero.
 */
package com.peldenor.wdb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

	/** 是否联网 */
	public static boolean isNetWork(Context context) {
		return isNetworkAvailable(context) != 0;
	}

	/** 0：无网络，否则为 ConnectivityManager 的网络类型加 1 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// The plus one keeps TYPE_MOBILE (0) distinct from offline: mobile gives 1 and Wi-Fi gives
		// 2.
		return info.getType() + 1;
	}
}
