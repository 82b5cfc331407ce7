/*
 * Response with the user's isVerify and isBand values, both carried as strings under data.info.
 */
package com.peldenor.wdb.jsonBean;

public class GetInformation {

	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public String isVerify;
		public String isBand;
	}
}
