/*
 * Response to updating the login password; data declares no fields.
 */
package com.peldenor.wdb.jsonBean;

public class UpdatePassword {
	public int code;
	public String msg;
	public Data data;
	public static class Data {
	}
}
