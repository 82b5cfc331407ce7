/*
 * Response with one contact's phone, relation and name under data.info.
 */
package com.peldenor.wdb.jsonBean;

public class Getcontact {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public String phone;
		public String relation;
		public String name;
	}
}
