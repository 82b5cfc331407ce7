/* Stand-in for the Baidu location SDK: receives positions from LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
