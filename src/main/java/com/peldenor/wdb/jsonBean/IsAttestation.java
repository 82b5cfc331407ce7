/*
 * Attestation status response; idcard and bankcard are integers here, unlike the string fields of
 * the other responses.
 */
package com.peldenor.wdb.jsonBean;

public class IsAttestation {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		public Info info;
	}
	public static class Info {
		public int idcard;
		public int bankcard;
	}
}
