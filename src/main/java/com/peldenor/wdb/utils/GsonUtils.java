/*
 * Parses JSON text into an instance of the given class with Gson, returning null for null or empty
 * input.
 */
package com.peldenor.wdb.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {

	/**
	 * @Title: json转成对象
	 * @param jsonResult
	 * @return
	 */
	public static <T> T jsonToBean(String jsonResult,
			Class<T> clz) {
		if (jsonResult != null) {
			try {
				if (TextUtils.isEmpty(jsonResult)) {
					return null;
				}
				Gson gson = new Gson();
				return gson.fromJson(jsonResult, clz);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

}
