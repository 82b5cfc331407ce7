/*
 * Opens the site's home page in a full-screen WebView with JavaScript enabled.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

public class OurwebsiteActivity extends Activity {
	@ViewInject(R.id.wv)
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		ViewUtils.inject(this);
		// JavaScript is enabled before loadUrl so the page's scripts run. Any exception from
		// loadUrl is only logged.
		wv.getSettings().setJavaScriptEnabled(true);     
		try {        
			wv.loadUrl("http://www.lender.example");  
		} catch (Exception e) {
			e.printStackTrace();
		}    
	} 
}
