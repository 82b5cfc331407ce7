/*
 * Response listing the user's investments as inverstList. Each entry has a name, end time, id,
 * interest, yearly rate, account and status, all as strings.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class UserInvested {

	public int code;
	public String msg;

	public Data data;

	public static class Data {
		public List<Inverst> inverstList;
	}

	public static class Inverst {
		public String name;
		public String endtime;
		public String id;
		public String interest;
		public String yearrate;
		public String account;
		public String status;
	}
}
