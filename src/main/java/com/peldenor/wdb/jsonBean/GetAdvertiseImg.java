/*
 * Response envelope for advertisement images; its data object declares no fields.
 */
package com.peldenor.wdb.jsonBean;

public class GetAdvertiseImg {
	public int code;
	public String msg;
	public Data data;
	public static class Data {
	}
}
