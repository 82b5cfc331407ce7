/*
 * Product list response. data.result holds summary totals and counts as strings, plus productList,
 * in which each product has a name, minimum pay, yearly rate, period, status, recommend type, type
 * and isVip.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetProductList {

	public int code;
	public String msg;
	public ProductListData data;

	public static class ProductListData {
		public PLResult result;
	}

	public static class PLResult {
		public String allSaledPro;
		public String allSaledMenoy;
		public String proMenoy;
		public String proNum;
		public List<Product> productList;
	}

	public static class Product {
		public String id;
		public String productName;
		public String minPay;
		public String yearRate;
		public String period;
		public String status;
		public String recommendType;
		public String type;
		public String isVip;
	}
}
