/*
 * Callback that hands the implementer a response body as a raw string to parse.
 */
package com.peldenor.wdb.interfaces;

public interface OnGetResponseData {
	public void OnGetData(String data);
}
