/* Stand-in for xUtils 2 (not served): request parameters; the app adds none, so the query list stays null. */
package com.lidroid.xutils.http;

import java.util.List;

public class RequestParams {
	private List<String> queryStringParams;

	public List<String> getQueryStringParams() {
		return queryStringParams;
	}
}
