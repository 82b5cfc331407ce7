/*
 * Shows the verified real name and ID card number fetched from the server. On creation it checks
 * the network, then posts the stored mobile number with a token through HttpClientUtil. The
 * callback parses the reply into GetidAttestation with GsonUtils. When code is 1, it copies the
 * name and idcard into fields and signals the Handler, which writes both labels. Any click, or the
 * back key, returns to InformationActivity.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetidAttestation;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 实名认证的已认证界面
 * 
 */
public class AlreadyIDActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.ll_my_already_ID_return)
	private LinearLayout ll_my_already_ID_return;
	@ViewInject(R.id.bt_my_already_id)
	private Button bt_back;
	private Intent intent;
	@ViewInject(R.id.tv_already_id_realname)
	private TextView tv_already_id_realname;
	@ViewInject(R.id.tv_already_id_idcard)
	private TextView tv_already_id_idcard;
	/**
	 * Written by the response callback and read by the Handler; they stay empty until a successful
	 * reply arrives.
	 */
	private String idcard = "";
	private String realname = "";
	/**
	 * The Handler is built while the activity is constructed, so the labels are updated on the
	 * thread it belongs to, whichever thread OnGetData runs on. The message content is ignored;
	 * any message only triggers the refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tv_already_id_realname.setText("姓名：" + realname);
			tv_already_id_idcard.setText("身份证 ： " + idcard);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_already_id);
		ViewUtils.inject(this);
		initVIew();
	}

	/**
	 * 初始化控件
	 */
	private void initVIew() {
		// 数据更新
		initData();
		ll_my_already_ID_return.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}

	/**
	 * 数据更新
	 */
	private void initData() {
		// A result of 0 means no connection, which shows a toast and sends no request; any other
		// value goes ahead.
		int flog = NetWorkUtil.isNetworkAvailable(this);
		// 判断网络是否连接
		if (flog != 0) {
			// 利用加载数据，更新面板
			load3();
		} else {
			Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置监听 事件
	 */
	@Override
	public void onClick(View v) {
		// v is not checked, so both the return layout and the button take this path.
		intent = new Intent(AlreadyIDActivity.this,
				InformationActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}
	/**
	 * 按下手机返回键监听
	 */
	public void onBackPressed() {
		intent = new Intent(AlreadyIDActivity.this,
				InformationActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		super.onBackPressed();
	}

	/**
	 * 获取身份证and姓名的方法
	 */
	private void load3() {
		// If parsing yields null or code is not 1, no message is sent and the labels keep whatever
		// the layout shows.
		HttpClientUtil Util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String Data) {
				System.out.println(Data);
				GetidAttestation beanJson = GsonUtils.jsonToBean(Data,
						GetidAttestation.class);
				if (beanJson != null) {
					if (beanJson.code == 1) {
						realname = beanJson.data.info.name;
						idcard = beanJson.data.info.idcard;
						// The message value 0 is not read by handleMessage.
						handler.sendEmptyMessage(0);

					}
				}
			}
		});
		try {
			String requestURL = "http://lending.example/mobile/user/getidAttestation.json";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", "YOUR_API_TOKEN");
			// Uses the stored "username" as the mobile number, or null if it was never saved.
			map.put("mobile", SPManager.getString("username",null));
			Util.postRequest(requestURL, map);
		} catch (Exception e) {
			// A failure while building or posting the request is only printed, so the labels are
			// never filled.
			e.printStackTrace();
		}
	}

}
