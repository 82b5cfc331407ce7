/*
 * Response with the identity record's name and idcard under data.info.
 */
package com.peldenor.wdb.jsonBean;

public class GetidAttestation {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public String name;
		public String idcard;
	}
}
