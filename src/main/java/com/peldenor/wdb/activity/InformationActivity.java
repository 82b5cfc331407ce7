/*
 * Shows the user's personal-information menu and refreshes the identity and bank-card status
 * labels each time the screen resumes. onResume calls load4, which posts the stored mobile number,
 * saves the returned "IDcard" and "bankcard" flags in SPManager and messages the handler, which
 * runs init to update the labels and dismiss the loading dialog opened in onCreate. Taps on the
 * contact and identity rows call load2 and load3, whose responses choose the next screen; the
 * password and bank-card rows navigate directly. Every navigation away also finishes this
 * activity.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.Getcontact;
import com.peldenor.wdb.jsonBean.GetidAttestation;
import com.peldenor.wdb.jsonBean.IsAttestation;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class InformationActivity extends Activity implements View.OnClickListener{
	/**
	 * Shown in onCreate and dismissed only by init, so it stays up until the first attestation
	 * response reaches the handler.
	 */
	private Dialog dialog;
	@ViewInject(R.id.ll_my_information_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.ll_my_information_jjlxr)
	private LinearLayout ll_jjlxr;
	@ViewInject(R.id.ll_my_information_sfrz)
	private LinearLayout ll_sfrz;
	@ViewInject(R.id.ll_my_information_xgmm)
	private LinearLayout ll_xgmm;
	@ViewInject(R.id.ll_my_information_yhkbd)
	private LinearLayout ll_yhkbd;
	
	@ViewInject(R.id.tv_my_information_sfrz_state)
	private TextView tv_sfrz;
	@ViewInject(R.id.tv_my_information_yhkbd_state)
	private TextView tv_yhkbd;
	
	/*认证状态返回后刷新界面*/
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			init();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		ViewUtils.inject(this);
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
		ll_return.setOnClickListener(this);
		ll_jjlxr.setOnClickListener(this);
		ll_sfrz.setOnClickListener(this);
		ll_xgmm.setOnClickListener(this);
		ll_yhkbd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.ll_my_information_return:
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			InformationActivity.this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.ll_my_information_jjlxr:
			load2();
			break;
			
		case R.id.ll_my_information_sfrz:
			// A return of zero counts as no connection. Only the identity row checks this; the
			// contact row calls load2 without checking.
			if (NetWorkUtil.isNetworkAvailable(this) != 0){
				load3();
			}else {
				Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.ll_my_information_xgmm:
			Intent intent_xgmm = new Intent(this,ChangePwdActivity.class);
			startActivity(intent_xgmm);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			InformationActivity.this.finish();
			break;
			
		case R.id.ll_my_information_yhkbd:
			Intent intent_yhkbd = new Intent(this,YHKBDActivity.class);
			startActivity(intent_yhkbd);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			InformationActivity.this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		InformationActivity.this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	/*初始化判断*/
	private void init(){
		// A label changes only when its flag is exactly 1; with the default 0 for a missing key,
		// the layout's own text stays.
		if(SPManager.getInt("IDcard", 0) == 1){
			tv_sfrz.setText("已认证");
		}
		if (SPManager.getInt("bankcard", 0) == 1) {
			tv_yhkbd.setText("已绑定");
		}
		// Also reached when a response arrives after the dialog was already dismissed, so a second
		// dismiss must be harmless.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	/*三个请求*/
	private void load2(){
		// On code 1, caches the emergency contact's name, phone and relation, then chooses the
		// screen by the name. For example, name "" opens Contact_personActivity and name "Li"
		// opens AlreadyContactPersonActivity. A null bean or any other code leaves the user on
		// this screen.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Getcontact bean = GsonUtils.jsonToBean(result, Getcontact.class);
				if (bean != null) {
					if (bean.code == 1) {
						SPManager.setString("name", bean.data.info.name);
						SPManager.setString("phone", bean.data.info.phone);
						SPManager.setString("relation", bean.data.info.relation);
						SPManager.EditCommit();
						if (bean.data.info.name != null && bean.data.info.name.length() > 0) {
							Intent intent = new Intent(InformationActivity.this, AlreadyContactPersonActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							InformationActivity.this.finish();
						}else {
							Intent intent = new Intent(InformationActivity.this, Contact_personActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							InformationActivity.this.finish();
						}
					}
				}
			}
		});
		try {
			String url = "http://api.lending.example/mobile/user/getContact.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "YOUR_API_TOKEN");
			// The mobile number is whatever was saved under "username", or null if nothing was
			// saved.
			datas.put("mobile", SPManager.getString("username", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 1 means identity data exists: real name and ID number are cached and AlreadyIDActivity
	 * opens. Any other code opens IDActivity. A response that does not parse does nothing.
	 */
	private void load3(){
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				System.out.println(result);
				GetidAttestation bean = GsonUtils.jsonToBean(result, GetidAttestation.class);
				if (bean != null) {
					if (bean.code == 1) {
						SPManager.setString("realname", bean.data.info.name);
						SPManager.setString("idcard", bean.data.info.idcard);
						SPManager.EditCommit();
						Intent intent = new Intent(InformationActivity.this,AlreadyIDActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						InformationActivity.this.finish();
					}else {
						Intent intent = new Intent(InformationActivity.this,IDActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						InformationActivity.this.finish();
					}
				}
			}
		});
		try {
			String url = "http://api.lending.example/mobile/user/getidAttestation.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("mobile", SPManager.getString("username", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 1 copies both integer flags from the response and code 0 sets both to 0, so init shows
	 * default text for unverified items.
	 */
	private void load4(){
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				IsAttestation bean = GsonUtils.jsonToBean(result, IsAttestation.class);
				if (bean != null) {
					if (bean.code == 1) {
						SPManager.setInt("IDcard", bean.data.info.idcard);
						SPManager.setInt("bankcard", bean.data.info.bankcard);
						SPManager.EditCommit();
					}else if (bean.code == 0){
						SPManager.setInt("IDcard", 0);
						SPManager.setInt("bankcard", 0);
					}
				}
				// Sent even when the response did not parse, so the loading dialog still closes
				// and the labels reflect whatever flags are stored.
				handler.sendEmptyMessage(0);
			}
		});
		try {
			String url = "http://api.lending.example/mobile/user/isAttestation.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("mobile", SPManager.getString("username", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so the labels refresh after
		// returning from any screen.
		load4();
		super.onResume();
	}
}
