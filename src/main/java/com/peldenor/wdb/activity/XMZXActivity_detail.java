/*
 * Shows one news article in a WebView, using the URL passed in the "urlpath" extra. The return
 * control and the back key both start XMZXActivity again and finish this screen with a slide-right
 * transition.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.view.Mytoast;

/**
 * 项目资讯之中详情页面
 */
public class XMZXActivity_detail extends Activity implements View.OnClickListener{
	@ViewInject(R.id.wv_xmzx_detail)
	private WebView wv;
	@ViewInject(R.id.ll_more_xmzx_detail_return)
	private LinearLayout ll_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmzx_detail);
		ViewUtils.inject(this);
		
		ll_return.setOnClickListener(this);
		String urlpath=getIntent().getStringExtra("urlpath");
		if (urlpath!=null) {
			wv.loadUrl(urlpath);
			// A plain WebViewClient makes followed links load inside this WebView rather than
			// opening an external browser.
			wv.setWebViewClient(new WebViewClient());
		}else{
			// Without a URL the WebView stays blank and only the toast is shown.
			Mytoast.makeText(this, "服务器异常，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		// The list screen is started again, so it reloads its data.
		Intent intent=new Intent(this, XMZXActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		finish();
	}
	@Override
	public void onBackPressed() {
		Intent intent=new Intent(this, XMZXActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		super.onBackPressed();
	}
}
