/*
 * Balance response with total, frozen and available balances, each as a string.
 */
package com.peldenor.wdb.jsonBean;

public class GetLastMoney {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public String totalBalance;
		public String freezeBalance;
		public String availBalance;
	}
}
