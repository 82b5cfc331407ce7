/*
 * Response for requesting an SMS code; data has no fields, so only code and msg carry information.
 */
package com.peldenor.wdb.jsonBean;

public class GetSMSCode {
	public int code;
	public String msg;
	public GetSMSCodeData data;
	public static class GetSMSCodeData {
	}
}
