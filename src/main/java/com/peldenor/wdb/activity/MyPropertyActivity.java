/*
 * Shows the user's account balances using the same flow as the income screen. initView shows a
 * loading dialog, and load1 first fires load2 to refresh the stored sessionId, then posts the
 * username to the account-info endpoint. The parsed actInfo fields fill five text views. If the
 * code is not 1 or the reply can't be parsed, initData resets every view to zero instead. Every
 * reply dismisses the dialog. The return row and the back key both go to MainActivity.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetMyProperty;
import com.peldenor.wdb.jsonBean.Login;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class MyPropertyActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.rl_my_property_return)
	private RelativeLayout rl_my_property_return;
	@ViewInject(R.id.tv_property_total)
	private TextView tv_property_total;
	@ViewInject(R.id.tv_property_rest)
	private TextView tv_property_rest;
	@ViewInject(R.id.tv_property_interest)
	private TextView tv_property_interest;
	@ViewInject(R.id.tv_property_unRecInterest)
	private TextView tv_property_unRecInterest;
	@ViewInject(R.id.tv_property_collection)
	private TextView tv_property_collection;
	
	/**
	 * Loading dialog shown from initView until the account-info reply arrives.
	 */
	private Dialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_property);
		ViewUtils.inject(this);
		initView();
		load1();
	}

	private void initView() {
		rl_my_property_return.setOnClickListener(this);
		
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/**return**/
		case R.id.rl_my_property_return:
			Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}
	}
	
	/**按下返回按钮后的操作**/
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		super.onBackPressed();
	}
	
	/**
	 * 请求网络数据
	 * 
	 *	返回数据
	 *	actInfo
	 *	　 total：（用户总钱数）
	 *	　 useMoney：(可用余额)
	 *	　noUseMoney：(不可用余额)
	 *	　collection：(待收金额)
	 *	　bepayAmount：累计收益
	 */
	private void load1() {
		// The login refresh is sent first but is not awaited. This request goes out right after
		// it.
		load2();
		HttpClientUtil util = new HttpClientUtil(
				new OnGetResponseData() {
					@Override
					public void OnGetData(String result) {
						
						GetMyProperty bean;
						bean = GsonUtils.jsonToBean(result, GetMyProperty.class);
						if (bean != null) {
							if (bean.code == 1) {
								/**获取返回过来的数据**/
								tv_property_total.setText(bean.data.actInfo.total+"（元）");
								tv_property_rest.setText(bean.data.actInfo.useMoney);
								// noUseMoney goes into tv_property_interest, collection into
								// tv_property_unRecInterest, and bepayAmount into
								// tv_property_collection. Check the layout labels before changing
								// this mapping.
								tv_property_interest.setText(bean.data.actInfo.noUseMoney);
								tv_property_unRecInterest.setText(bean.data.actInfo.collection);
								tv_property_collection.setText(bean.data.actInfo.bepayAmount);
							}else{
								// When the code is not 1, the display is zeroed and the server's
								// msg is shown in a toast.
								initData();
								Mytoast.makeText(MyPropertyActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
							}
						}else{
							// A null bean means the reply could not be parsed. The display is
							// zeroed without any toast.
							initData();
						}
						// Reached on every path, so the dialog never stays up after a reply.
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			try {
				// 1. 指定请求地址
				String url = "http://lender.example/mobile/user/getAccountInfo.json";
				// 2. 指定将要发送的数据
				HashMap<String, String> datas = new HashMap();
				datas.put("mobile", SPManager.getString("username", null));
				datas.put("token", "nick");
				util.postRequest(url, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	/**
	 * 获取sessionId
	 */
	private void load2() {
		/**
		 * 参数
		 * mobile
		 * password
		 * 返回数据
		 * userInfo
		 * sessionId
		 */
		HttpClientUtil util = new HttpClientUtil(
				new OnGetResponseData() {
					@Override
					public void OnGetData(String result) {
						Login bean;
						bean = GsonUtils.jsonToBean(result, Login.class);
						if (bean != null) {
							if (bean.code == 1) {
								/**获取返回过来的数据**/
								//登录成功
								SPManager.setString("sessionId", bean.data.userInfo.sessionId);
							}
						}
					}
				});
			try {
				// 1. 指定请求地址
				String url = "http://lender.example/mobile/user/login.json";
				// 2. 指定将要发送的数据
				HashMap<String, String> datas = new HashMap();         
				datas.put("mobile", SPManager.getString("username", null));
				datas.put("password", SPManager.getString("mypassword", null));
				util.postRequest(url, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**初始化数据**/
	private void initData() {
		// Placeholder values for a failed load. Total keeps the same "（元）" suffix that the success
		// path adds.
		tv_property_total.setText("0（元）");
		tv_property_rest.setText("0.00");
		tv_property_interest.setText("0.00");
		tv_property_unRecInterest.setText("0.00");
		tv_property_collection.setText("0.00");
	}

	

}
