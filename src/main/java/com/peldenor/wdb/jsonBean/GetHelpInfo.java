/*
 * Response carrying the help page address as urlpath, nested under data.helpInfo.
 */
package com.peldenor.wdb.jsonBean;

public class GetHelpInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public HelpInfo helpInfo;
    }

    public static class HelpInfo {
        public String urlpath;
    }
}
