/*
 * Login response: data.userInfo carries the sessionId along with the user's name and idcard.
 */
package com.peldenor.wdb.jsonBean;

public class Login {

	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public UserInfo userInfo;
	}
	public static class UserInfo {
		public String sessionId;
		public String name;
		public String idcard;
	}
}
