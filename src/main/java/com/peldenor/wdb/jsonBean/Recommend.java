/*
 * Recommended product response. data.proInfo carries the rate, percent, rest, minimum pay, type,
 * count, total, name, deadline and itemid, all as strings.
 */
package com.peldenor.wdb.jsonBean;

public class Recommend {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public ProInfo proInfo;
	}
	public static class ProInfo {
		public String yearrate;
		public String persent;
		public String rest;
		public String minpay;
		public String type;
		public String count;
		public String total;
		public String name;
		public String deadline;
		public String itemid;
	}
}
