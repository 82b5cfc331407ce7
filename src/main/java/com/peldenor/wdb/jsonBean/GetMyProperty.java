/*
 * Asset summary response. data holds it under actInfo, with total, collection, bepayAmount,
 * useMoney and noUseMoney as strings.
 */
package com.peldenor.wdb.jsonBean;

public class GetMyProperty {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info actInfo;
	}
	public static class Info {
		public String total;
		public String collection;
		public String bepayAmount;
		public String useMoney;
		public String noUseMoney;
	}
}
