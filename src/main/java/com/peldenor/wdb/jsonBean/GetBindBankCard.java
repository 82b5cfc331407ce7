/*
 * Response listing bound bank cards, each with cardCode, bankName, bankIcon and a separate
 * realCardCode.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetBindBankCard {

	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public List<Bank> bankList;
	}
	public static class Bank {
		public String cardCode;
		public String bankName;
		public String bankIcon;
		public String realCardCode;
	}
}
