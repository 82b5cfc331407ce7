/*
 * Lists the latest project news items. When a network is available, the list is requested and the
 * whole parsed response is handed to XMZXContentAdapter. Tapping a row opens the detail screen
 * with the URL read from that row's tv_xmzx_url view. Both the return control and the back key go
 * to MainActivity with a slide-right transition.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.XMZXContentAdapter;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetInform;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 项目最新互联网动态页面
 */
public class XMZXActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.lv_more_xmzx)
	private ListView lv_xmzx;
	@ViewInject(R.id.ll_more_xmzx_return)
	private LinearLayout ll_xmzx;

	private XMZXContentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmzx);
		ViewUtils.inject(this);

		ll_xmzx.setOnClickListener(this);
		lv_xmzx.setOnItemClickListener(this);
		// isNetworkAvailable returns an int in which 0 means no connection; offline, the list
		// stays empty and only a toast appears.
		if (NetWorkUtil.isNetworkAvailable(this)!=0) {
			load("1", "2");
		}else{
			Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		// Only ll_xmzx is registered with this listener, so any click here is the return control.
		Intent intent=new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The URL is taken from the row's text view, so the adapter must put the item's link into
		// tv_xmzx_url.
		TextView tv_url=(TextView) arg1.findViewById(R.id.tv_xmzx_url);
		Intent intent=new Intent(this, XMZXActivity_detail.class);
		intent.putExtra("urlpath", tv_url.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}
	@Override
	public void onBackPressed() {
		Intent intent=new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		// MainActivity is started and this screen finished before the default back handling runs.
		super.onBackPressed();
	}
	private void load(String page, String pagesize) {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetInform bean=GsonUtils.jsonToBean(result, GetInform.class);
				if (bean!=null) {
					//判断返回的错误代码，0则是有服务器异常
					if (bean.code==1) {
						adapter=new XMZXContentAdapter(XMZXActivity.this, bean);
						lv_xmzx.setAdapter(adapter);
					}else if (bean.code==0) {
						Mytoast.makeText(XMZXActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else {
					Mytoast.makeText(XMZXActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});


		try {
			String url="http://api.example/mobile/infomation/publicInformation.json";
			HashMap<String, String> datas=new HashMap<String, String>();
			// Only the token is posted.
			datas.put("token", "YOUR_API_TOKEN");
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
