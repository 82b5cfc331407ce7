/*
 * Response with a summed amount and a count, both strings, under data.info.
 */
package com.peldenor.wdb.jsonBean;

public class GetTotal {

	public int code;
	public String msg;
	public TotalData data;
	public static class TotalData {
		public DataInfo info;
	}
	public static class DataInfo {
		public String sumMoney;
		public String num;
	}
}
