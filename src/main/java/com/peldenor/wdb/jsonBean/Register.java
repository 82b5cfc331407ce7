/*
 * Registration response that returns a username under data.userInfo.
 */
package com.peldenor.wdb.jsonBean;

public class Register {
	public int code;
	public String msg;
	public RegisterData data;
	public static class RegisterData {
		public DatauserInfo userInfo;
	}
	public static class DatauserInfo {
		public String username;
	}
}
