/*
 * Wraps a Baidu LocationClient and forwards each received latitude and longitude to a single
 * OnAttendListener; each instance registers itself on its client when constructed. Call
 * setOnAttendListener before openPosition, because fixes that arrive while no listener is set are
 * dropped.
 */
package com.peldenor.wdb.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位：打开 LocationClient，把每次得到的位置交给 OnAttendListener
 */
public class PositionManager implements BDLocationListener {
	private static PositionManager instance;
	private LocationClient locationClient;
	private OnAttendListener onAttendListener;

	private PositionManager(LocationClient locationClient) {
		this.locationClient = locationClient;
		locationClient.registerLocationListener(this);
	}

	public static PositionManager getInstance(LocationClient locationClient) {
		// A new instance is made whenever a different client is passed in, and the earlier client
		// still has the old instance registered as its listener.
		if (instance == null || instance.locationClient != locationClient) {
			instance = new PositionManager(locationClient);
		}
		return instance;
	}

	public void setOnAttendListener(OnAttendListener onAttendListener) {
		this.onAttendListener = onAttendListener;
	}

	/** 开始定位 */
	public void openPosition() {
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (onAttendListener != null) {
			onAttendListener.onAtttend(location.getLatitude(), location.getLongitude());
		}
	}

	public interface OnAttendListener {
		void onAtttend(double latitude, double longitude);
	}
}
