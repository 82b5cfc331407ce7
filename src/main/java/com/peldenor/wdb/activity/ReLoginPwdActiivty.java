/*
 * Second step of the login-password reset: it receives the phone number whose SMS code the
 * previous screen has just requested, locks the resend button during a 30-second countdown, then
 * submits the code and the new password. A background thread lowers seconds once per second and
 * messages the handler. The handler shows the remaining time, and at zero it re-enables the
 * button, attaches the click listener and sets flog. A resend click resets seconds to 30 and
 * clears flog before starting a new countdown. A submit that passes validation posts the reset,
 * and on success the screen moves to LoginActivity.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetSMSCode;
import com.peldenor.wdb.jsonBean.ResetPayPassword;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class ReLoginPwdActiivty extends Activity implements View.OnClickListener{

	@ViewInject(R.id.ll_my_repaypwd_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.tv_my_repaypwd_number)
	private TextView tv_username;
	@ViewInject(R.id.by_my_resetpaypwd)
	private Button bt_yzm;
	@ViewInject(R.id.et_my_repaypwd_yzm)
	private EditText et_yzm;
	@ViewInject(R.id.et_my_repaypwd1)
	private EditText et_password1;
	@ViewInject(R.id.et_my_repaypwd2)
	private EditText et_password2;
	@ViewInject(R.id.bt_my_repaypwd)
	private Button bt_password;
 	
	/**
	 * Shared by the countdown thread, which decrements it, and the handler, which reads it to pick
	 * the button state; a resend sets it back to 30.
	 */
	private long seconds = 30;
	/**
	 * Becomes true only when the countdown reaches zero; it gates resend clicks and is cleared as
	 * soon as a new countdown starts.
	 */
	private Boolean flog = false;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reloginpwd_2);
		ViewUtils.inject(this);
		initView();
		// The countdown starts at once because the previous screen has already requested a code
		// for this number.
		countdown();
		
		if(getIntent().getStringExtra("phone") !=  null){
			phone = getIntent().getStringExtra("phone");
			tv_username.setText(phone);
		}
	}

	/**
	 * 倒计时功能
	 */
	private void countdown(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each pass decrements before sending, so the handler sees 29 down to 0, and the 0
				// message switches the button back to its active state about 30 seconds after the
				// start.
				while(seconds > 0){
					seconds--;
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// While time remains the button reads, e.g., "12秒后重发" and is neither clickable nor
			// focusable.
			if(seconds >= 1){
				bt_yzm.setText(seconds+"秒后重发");
				bt_yzm.setFocusable(false);
				bt_yzm.setClickable(false);
				bt_yzm.setBackgroundResource(R.drawable.bg_pay_bt);
				bt_yzm.setTextColor(getResources().getColor(R.color.topicColor));
			}else{
				bt_yzm.setText("获取验证码");
				bt_yzm.setClickable(true);
				bt_yzm.setFocusable(true);
				bt_yzm.setBackgroundResource(R.drawable.bg_bt);
				bt_yzm.setTextColor(getResources().getColor(R.color.white));
				// The resend listener is attached only here and not in initView, so the button
				// does nothing until the first countdown finishes.
				bt_yzm.setOnClickListener(ReLoginPwdActiivty.this);
				flog = true;
			}
		}
	};
	private void initView() {
		ll_return.setOnClickListener(this);
		bt_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_my_repaypwd_return://点击返回
				// Both the return button and back open ReLoginPwdActiivty1 and finish this screen.
				Intent intent = new Intent(this,ReLoginPwdActiivty1.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				break;
			case R.id.by_my_resetpaypwd://获取验证码
				if(flog){
					if(NetWorkUtil.isNetworkAvailable(this) != 0){
						askforyzm();
					}else{
						Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
					// The countdown restarts even when no network was available and no request was
					// sent.
					seconds = 30;
					flog = false;
					countdown();
				}
				break;
			case R.id.bt_my_repaypwd:
				// Passes only when the code and both password fields are non-empty; nothing is
				// trimmed, so whitespace counts as input.
				if(et_yzm.getText().toString() == null 
						|| et_password1.getText().toString() == null 
						|| et_password2.getText().toString() == null
						|| et_password1.getText().toString().length() == 0
						|| et_password2.getText().toString().length() == 0
						|| et_yzm.getText().toString().length() == 0){
					Mytoast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
				}else if(!et_password1.getText().toString().equals(et_password2.getText().toString())){
					Mytoast.makeText(this, "两次填写的密码不相同", Toast.LENGTH_SHORT).show();
				}else{
					if(NetWorkUtil.isNetworkAvailable(this) != 0){
						load();
					}else{
						Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,ReLoginPwdActiivty1.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	
	/**
	 * 重置登录密码
	 */
	private void load(){
		
		// Code 1 shows success, opens LoginActivity and finishes this screen; code 0 shows the
		// server's msg; other codes do nothing; an unparseable response shows a server error.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				System.out.println(result);
				ResetPayPassword bean = GsonUtils.jsonToBean(result, ResetPayPassword.class);
				if(bean != null){
					if(bean.code == 1){
						Mytoast.makeText(ReLoginPwdActiivty.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ReLoginPwdActiivty.this,LoginActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					}else if(bean.code == 0){
						Mytoast.makeText(ReLoginPwdActiivty.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					Mytoast.makeText(ReLoginPwdActiivty.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			String url = "http://api.example/mobile/user/resetPassword.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "API_TOKEN_PLACEHOLDER");
			datas.put("mobile", phone);
			datas.put("smsCode", et_yzm.getText().toString());
			// Only the first password field is sent; the second is used only for the match check.
			datas.put("password", et_password1.getText().toString());
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * 申请短信验证码
	 */
	private void askforyzm(){
		// Requests a new SMS code for the same phone. A successful response shows nothing, since
		// the countdown is already running; only code 0 or an unparseable response produces a
		// toast.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetSMSCode bean = GsonUtils.jsonToBean(result, GetSMSCode.class);
				if(bean != null){
					if(bean.code == 0){
						Mytoast.makeText(ReLoginPwdActiivty.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					Mytoast.makeText(ReLoginPwdActiivty.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		try {
			String url = "http://api.example/mobile/user/getSmsCode.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("mobile", phone);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
