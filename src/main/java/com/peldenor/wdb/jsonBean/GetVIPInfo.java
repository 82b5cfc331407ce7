/*
 * VIP status response giving a type and an end time as strings.
 */
package com.peldenor.wdb.jsonBean;

public class GetVIPInfo {

	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public String type;
		public String endTime;
	}
	
}
