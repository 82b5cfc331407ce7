/*
 * Response to saving a contact; data declares no fields.
 */
package com.peldenor.wdb.jsonBean;

public class SetContact {
	
	public int code;
	public String msg;
	public Data data;
	public static class Data {
		
	}
}
