/*
 * Paged bill history response. data wraps one page, which holds the paging counters as strings and
 * a list of history entries.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetBill {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public Page page;
    }

    public static class Page {
        public String pageIndex;
        public String pageSize;
        public String totalPage;
        public String totalCount;
        public List<History> list;
    }

    public static class History {
        public String amount;
        public String id;
        public String time;
        public String type;
        public String balance;
        public History bill;

        /**
         * This is the only constructor and it takes another History, so code that builds an entry
         * directly must pass one, or null.
         */
        public History(History bill) {
            this.bill = bill;
        }
    }
}
