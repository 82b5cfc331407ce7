/*
 * Stand-in for the Baidu location SDK (a vendor service and a device): start() reports one position,
 * read from the JVM setting baidu.location ("latitude,longitude"), to each registered listener.
 * Without the setting there is no fix and nothing is reported.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		String setting = System.getProperty("baidu.location");
		if (setting == null) {
			return;
		}
		String[] parts = setting.split(",");
		BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		// The listeners are called synchronously inside start(), on the caller's thread, whereas
		// the Baidu SDK delivers fixes later from its location service.
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
