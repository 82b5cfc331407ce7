/*
 * Response for a single bill entry: the same fields as a history row, plus an order id and a
 * remark.
 */
package com.peldenor.wdb.jsonBean;

public class GetBillDetail {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public Detail info;
    }

    public static class Detail {
        public String amount;
        public String id;
        public String time;
        public String type;
        public String ordId;
        public String remark;
        public String balance;
    }
}
