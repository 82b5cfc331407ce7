/*
 * Help screen that asks the server for the help page address and shows that page in a WebView.
 * onCreate starts the request only when a network is reported. The callback parses the reply into
 * GetHelpInfo and, on code 1, loads bean.data.helpInfo.urlpath. Any click and the back key both
 * return to MainActivity.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetHelpInfo;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class HelpActivity extends Activity implements OnClickListener{
	@ViewInject(R.id.wv_help)
	private WebView wv_help;
	private String urlpath;
	@ViewInject(R.id.ll_more_help_return)
	private LinearLayout ll_return;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		// Without a network only a toast is shown and wv_help stays blank; the request is not
		// retried later.
		if (NetWorkUtil.isNetworkAvailable(this)!=0) {
			load();
		} else {
			Mytoast.makeText(HelpActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onClick(View v) {
		// Only ll_return has this listener, so every click here means return.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	@Override
	public void onBackPressed() {//监听系统自带的返回按钮

		Intent intent = new Intent(HelpActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	private void  load(){
		HttpClientUtil client = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String data) {
				GetHelpInfo bean=GsonUtils.jsonToBean(data,GetHelpInfo.class);
				// A reply that cannot be parsed gives the server-error toast, code 0 shows msg,
				// and any other code leaves the page empty.
				if (bean!=null){
					if (bean.code==1){
						urlpath=bean.data.helpInfo.urlpath;
						wv_help.loadUrl(urlpath);
						// A plain WebViewClient keeps link navigation inside wv_help instead of
						// handing it to another app.
						wv_help.setWebViewClient(new WebViewClient());

					}
					else if (bean.code==0){
						Mytoast.makeText(HelpActivity.this,bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					Mytoast.makeText(HelpActivity.this,"服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			String url="http://wdb.example/mobile/infomation/getHelpInfo.json";
			HashMap<String,String> datas=new HashMap<String, String>();
			// The help request sends only the token field.
			datas.put("token","nick");
			client.postRequest(url,datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
