/*
 * Loads the page named by the "url" intent extra into the layout's WebView and offers a return row
 * that closes the screen with the slide-right animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

/**
 * 媒体报道详情：显示 url 指向的页面
 */
public class ReportDetailActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.wv_report_detail)
	private WebView wv;
	@ViewInject(R.id.ll_report_detail_return)
	private LinearLayout ll_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
