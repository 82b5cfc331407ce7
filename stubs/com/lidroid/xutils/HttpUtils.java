/*
 * Stand-in for xUtils 2 (not served): HTTP on a background thread with the callbacks on the main
 * thread, GET answers cached for the configured time, and file downloads with progress.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
	private static final Map<String, Object[]> getCache = new HashMap<String, Object[]>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private long currentHttpCacheExpiry = 60 * 1000;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentHttpCacheExpiry = expiry;
		return this;
	}

	/**
	 * params is never read, so no query or body parameters are sent, unlike xUtils, which adds
	 * them to the request.
	 */
	public <T> HttpHandler<T> send(final HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		callBack.onStart();
		// Each request starts its own new thread here, where xUtils runs requests on a bounded
		// thread pool.
		new Thread() {
			@Override
			public void run() {
				try {
					String body = method == HttpMethod.GET ? cached(url) : null;
					if (body == null) {
						HttpURLConnection conn = open(url, method.name());
						body = new String(readAll(conn.getInputStream(), -1, null, null), "UTF-8");
						if (method == HttpMethod.GET) {
							synchronized (getCache) {
								getCache.put(url, new Object[] { System.currentTimeMillis() + currentHttpCacheExpiry, body });
							}
						}
					}
					@SuppressWarnings("unchecked")
					T result = (T) body;
					success(handler, callBack, result);
				} catch (Exception e) {
					failure(handler, callBack, e);
				}
			}
		}.start();
		return handler;
	}

	/** Downloads url into the file target; autoResume and autoRename are not needed by the app and ignored. */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(url, "GET");
					OutputStream out = new FileOutputStream(file);
					try {
						readAll(conn.getInputStream(), conn.getContentLength(), out, new Progress(handler, callBack));
					} finally {
						out.close();
					}
					success(handler, callBack, file);
				} catch (Exception e) {
					failure(handler, callBack, e);
				}
			}
		}.start();
		return handler;
	}

	private static String cached(String url) {
		synchronized (getCache) {
			Object[] entry = getCache.get(url);
			return entry != null && (Long) entry[0] > System.currentTimeMillis() ? (String) entry[1] : null;
		}
	}

	private static HttpURLConnection open(String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() >= 400) {
			throw new HttpException("HTTP " + conn.getResponseCode());
		}
		return conn;
	}

	private byte[] readAll(InputStream in, long total, OutputStream out, Progress progress) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		OutputStream target = out != null ? out : buffer;
		byte[] chunk = new byte[8192];
		long current = 0;
		try {
			for (int n; (n = in.read(chunk)) != -1;) {
				if (progress != null && progress.handler.isStopped()) {
					throw new HttpException("stopped");
				}
				target.write(chunk, 0, n);
				current += n;
				if (progress != null) {
					progress.post(total > 0 ? total : current, current);
				}
			}
		} finally {
			in.close();
		}
		return buffer.toByteArray();
	}

	private class Progress {
		final HttpHandler<File> handler;
		final RequestCallBack<File> callBack;

		Progress(HttpHandler<File> handler, RequestCallBack<File> callBack) {
			this.handler = handler;
			this.callBack = callBack;
		}

		void post(final long total, final long current) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!handler.isStopped()) {
						callBack.onLoading(total, current, false);
					}
				}
			});
		}
	}

	private <T> void success(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isStopped()) {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			}
		});
	}

	private <T> void failure(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isStopped()) {
					callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
				}
			}
		});
	}
}
