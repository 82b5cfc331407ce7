/*
 * Response listing invest records as productList; each record has mobile, invest, date and
 * yearRate, all as strings.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetInvestedUser {
	
	public int code;
	public String msg;
	public InvestedUserData data;
	public static class InvestedUserData {
		public List<InvestedUserProductList> productList;
	}
	public static class InvestedUserProductList {
		public String mobile;
		public String invest;
		public String date;
		public String yearRate;
	}
}
