/*
 * First step of the login-password reset: the user enters a phone number, and after a length check
 * and a network check, load1 asks whether the number exists. Code 2 means it is registered, so
 * load requests an SMS code, and a successful request opens ReLoginPwdActiivty with the number.
 * Code 1 reports the number as unregistered. The calls therefore always run load1 first, then
 * load, then the next screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetSMSCode;
import com.peldenor.wdb.jsonBean.GetVIPInfo;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class ReLoginPwdActiivty1 extends Activity implements View.OnClickListener {

	@ViewInject(R.id.et_my_phone)
	private EditText et_my_phone;
	@ViewInject(R.id.ll_my_repaypwd_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.bt_my_next)
	private Button bt_my_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reloginpwd_1);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		ll_return.setOnClickListener(this);
		bt_my_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_repaypwd_return://点击返回按钮
			// Return and back both open LoginActivity and finish this screen.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_my_next://下一步
			// Only the length is checked, not the digits; untrimmed text is measured, so spaces
			// count toward the 11.
			if(et_my_phone.getText().toString().length() < 11){
				Mytoast.makeText(this, "请输入正确的号码", Toast.LENGTH_SHORT).show();
			}else{
				if(NetWorkUtil.isNetworkAvailable(this) != 0){
					load1();
				}else{
					Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	
	/**
	 * 申请短信验证码
	 */
	private void load(){
		// Code 1 opens ReLoginPwdActiivty with the phone as typed, without finishing this screen;
		// code 0 shows the server's msg; an unparseable response is ignored.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetSMSCode bean = GsonUtils.jsonToBean(result, GetSMSCode.class);
				if(bean != null){
					if(bean.code == 1){
						Intent intent = new Intent(ReLoginPwdActiivty1.this,ReLoginPwdActiivty.class);
						intent.putExtra("phone",et_my_phone.getText().toString());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}else if(bean.code == 0){
						Mytoast.makeText(ReLoginPwdActiivty1.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		try {
			String url = "http://api.example/mobile/user/getSmsCode.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("mobile", et_my_phone.getText().toString());
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	/**
	 * Checks registration: code 1 means the number is not registered and stops with a toast, code
	 * 2 continues to the SMS request, and any other code or an unparseable response does nothing.
	 */
	private void load1(){

		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				System.out.println(result);
				GetVIPInfo bean = GsonUtils.jsonToBean(result, GetVIPInfo.class);
				if(bean != null){
					if(bean.code == 1){
						Mytoast.makeText(ReLoginPwdActiivty1.this, "该手机号未注册", Toast.LENGTH_SHORT).show();
					}else if(bean.code == 2){
						load();
					}
				}
			}
		});
		try {
			String url = "http://api.example/mobile/user/checkExist.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "API_TOKEN_PLACEHOLDER");
			// The existence check sends the trimmed number, whereas the SMS request and the extra
			// passed on use the text as typed.
			datas.put("mobile", et_my_phone.getText().toString().trim());
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	
	}
}
