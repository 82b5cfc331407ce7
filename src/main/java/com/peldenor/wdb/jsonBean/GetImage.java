/*
 * Response whose data holds a list of image strings under img.
 */
package com.peldenor.wdb.jsonBean;

import java.util.List;

public class GetImage {
	
	public int code;
	public String msg;
	public ImageData data;
	public static class ImageData {
		public List<String> img;
	}
}
