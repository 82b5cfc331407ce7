/*
 * Response for deleting a bank card: status code, message and a cardInfo string.
 */
package com.peldenor.wdb.jsonBean;

public class DeleteCard {
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public String cardInfo;
	}
}
