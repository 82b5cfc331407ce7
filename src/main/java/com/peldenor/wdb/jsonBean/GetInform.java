/*
 * Response listing public notices, each with an integer itemid, a publish date, a title and a
 * urlpath.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetInform {

	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public List<Infomation> publicInformation;
	}
	public static class Infomation {
		public int itemid;
		public String pubdate;
		public String title;
		public String urlpath;
	}
}
