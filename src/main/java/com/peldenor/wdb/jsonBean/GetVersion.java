/*
 * Version response: data.infomation gives the version string, a description and the apk download
 * address.
 */
package com.peldenor.wdb.jsonBean;

public class GetVersion {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Infomation infomation;
	}
	public static class Infomation {
		public String version;
		public String des;
		public String apkurl;
	}
}
