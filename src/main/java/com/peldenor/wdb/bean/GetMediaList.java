/*
 * Plain field holder for a response shaped as code and msg plus data.helpInfo.item, a list of
 * entries with id, date, title, link, image link and content.
 */
package com.peldenor.wdb.bean;

import java.util.List;

public class GetMediaList {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public HelpInfo helpInfo;
    }

    public static class HelpInfo {
        public List<Item> item;
    }

    public static class Item {
        public int itemid;
        public String pubdate;
        public String title;
        public String urlpath;
        public String urlimg;
        public String content;
    }
}
