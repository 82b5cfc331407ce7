/*
 * Base for a page whose constructor gets a LayoutInflater and lets the subclass build the root
 * view, which getRootView later returns. loadData sends an xUtils HTTP request with a fresh
 * HttpUtils, or shows a toast instead when there is no network.
 */
package com.peldenor.wdb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peldenor.wdb.constant.MyLog;
import com.peldenor.wdb.manager.ToastManager;
import com.peldenor.wdb.utils.NetWorkUtil;

public abstract class BasePage {
	public Context ct;

	public BasePage(Context ct) {
		this.ct = ct;
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView runs inside the base constructor before the subclass constructor body, so it
		// can rely only on the inflater and ct.
		view = initView(inflater);

	}

	private View view;

	public abstract View initView(LayoutInflater inflater);

	/**
	 * @Title: 获取视图
	 * @return
	 */
	public View getRootView() {
		return view;
	}

	/**
	 * @Title: 提供初始化的数据，或者联网请求
	 */
	public abstract void initData();

	/**
	 * @Title: 加载网络数据
	 * @param url
	 */
	protected void loadData(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils();
		// The one-second expiry means cached responses older than 1000 ms are not reused.
		http.configCurrentHttpCacheExpiry(1 * 1000);
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				MyLog.d("loadData",
						url + params.getQueryStringParams().toString());
			}
		} else {
			// Null params are replaced with an empty set so send always gets an object.
			params = new RequestParams();
		}
		// A result of 0 counts as no connection, and then the callback is never invoked.
		if (NetWorkUtil.isNetworkAvailable(ct) == 0) {
			ToastManager.getInstance(ct).showToast("无网络，请检查网络连接！");
		} else {
			http.send(method, url, params, callback);
		}
	}
}
