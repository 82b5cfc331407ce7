/*
 * Runs each request on a new background thread and hands the response body, or the string "lose"
 * on any failure, to the OnGetResponseData callback on the main thread. postRequest sends the
 * parameters as a UTF-8 form body, while getRequest appends them to the URL; both build them with
 * encode. One instance can issue several requests, all reporting to the same callback.
 */
package com.peldenor.wdb.utils;

import android.os.Handler;
import android.os.Looper;

import com.peldenor.wdb.interfaces.OnGetResponseData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：在后台线程请求，结果在主线程交给 OnGetResponseData；失败时交给 "lose"
 */
public class HttpClientUtil {
	private OnGetResponseData onGetResponseData;
	/**
	 * Bound to the main looper, so callbacks reach the UI thread no matter which thread created
	 * this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public HttpClientUtil(OnGetResponseData onGetResponseData) {
		this.onGetResponseData = onGetResponseData;
	}

	/** 表单方式 POST */
	public void postRequest(final String url, final HashMap<String, String> datas) {
		request(url, "POST", encode(datas));
	}

	/** GET，参数拼接在地址后 */
	public void getRequest(String url, HashMap<String, String> datas) {
		String query = encode(datas);
		// For example, url "a?x=1" with data {k: v} becomes "a?x=1&k=v"; a url without '?' becomes
		// "a?k=v"; and empty data leaves the url unchanged.
		request(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, "GET", null);
	}

	private void request(final String url, final String method, final String body) {
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Only POST passes a body. A non-null body switches the connection to output
					// and sets the form content type before writing.
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					// Anything other than 200, including other 2xx codes, is treated as a failure
					// and reported as "lose".
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					result = bytes.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					result = "lose";
				}
				final String data = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onGetResponseData.OnGetData(data);
					}
				});
			}
		}.start();
	}

	private static String encode(HashMap<String, String> datas) {
		StringBuilder sb = new StringBuilder();
		if (datas != null) {
			for (Map.Entry<String, String> entry : datas.entrySet()) {
				// Entries with null values are skipped entirely, so neither their key nor an '='
				// appears. Parameter order follows HashMap iteration and is unspecified.
				if (entry.getValue() == null) {
					continue;
				}
				try {
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return sb.toString();
	}
}
