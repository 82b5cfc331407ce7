/*
 * Income response with total, unRecInterest and RecInterest strings under data.info; the
 * capitalised RecInterest has to match its JSON key.
 */
package com.peldenor.wdb.jsonBean;

public class GetMyIncome {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public String total;
		public String unRecInterest;
		public String RecInterest;
	}
}
