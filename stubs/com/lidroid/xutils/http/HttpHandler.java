/* Stand-in for xUtils 2 (not served): a running request that can be stopped; no callback follows stop(). */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}
}
