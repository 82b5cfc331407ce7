/*
 * Product detail response. data.proInfo carries every product attribute as a string, including
 * rates, amounts, dates and values such as isVip, so callers must parse any numbers themselves.
 */
package com.peldenor.wdb.jsonBean;

public class GetProDetail{

	 public int code;
	 public String msg;
	 public ProDetailData data; 
	 public static class ProDetailData {
		 public ProDetailProInfo proInfo;
	 }
	 /**
	  * Field names must match the response keys letter for letter, so renaming any of them breaks
	  * the mapping of that value.
	  */
	 public static class ProDetailProInfo {
		 public String isVip;
		 public String id;
		 public String ahead;
		 public String maxTerm;
		 public String buys;
		 public String allKindCount;
		 public String name;
		 public String miniamount;
		 public String enddate;
		 public String total;
		 public String password;
		 public String bowrrowInfo;
		 public String repayStatus;
		 public String peroid;
		 public String law;
		 public String saling;
		 public String historyProject;
		 public String itemid;
		 public String yearrate;
		 public String kindCount;
		 public String saled;
	 }
}
