/*
 * First registration step. It checks the typed phone number locally, asks the server whether the
 * number already exists, and only if it does not, requests an SMS code. After that it opens
 * Register2Activity with the number. The second request is issued only from inside the first
 * request's callback, so the two always happen in that order. The return control and the back key
 * go to LoginActivity with a right-slide exit.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetSMSCode;
import com.peldenor.wdb.jsonBean.GetVIPInfo;
import com.peldenor.wdb.manager.ScreenManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.MyUtils;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 注册
 * @ClassName: RegisterActivity 
 *
 */
public class RegisterActivity extends Activity implements OnClickListener{
	//返回rl
	@ViewInject(R.id.tv_register_back)
	private RelativeLayout tv_register_back;
	//手机号码et
	@ViewInject(R.id.et_register_phonenum)
	private EditText et_register_phonenum;
	//获取验证码btn
	@ViewInject(R.id.btn_register_getsmsidcode)
	private Button btn_register_getsmsidcode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_register);

		ViewUtils.inject(this);

		tv_register_back.setOnClickListener(this);
		btn_register_getsmsidcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_register_back:
			intent=new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.btn_register_getsmsidcode:
			
			sendJson();
			break;
		}
	}
	private void sendJson(){
		// The same trimmed text is checked for emptiness, then for format with MyUtils.isPhone.
		// Only a number that passes both reaches load().
		if (TextUtils.isEmpty(et_register_phonenum.getText().toString().trim())) {
			Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!MyUtils.isPhone(et_register_phonenum.getText().toString().trim())) {
			Mytoast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			load();
		}
	}
	@Override  
	public void onBackPressed() {  
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed(); 
	}
	
	/**
	 * 检查手机号是否已注册，未注册则获取短信验证码
	 */
	private void load() {
		HttpClientUtil util;
		util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				System.out.println(result);
				// Code 1 from the existence check leads to the SMS request and code 2 means
				// already registered. A null bean or any other code gives no feedback.
				final GetVIPInfo bean = GsonUtils.jsonToBean(result,GetVIPInfo.class);

				if (bean!=null) {
					if (bean.code==1) {
						HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
							@Override
							public void OnGetData(String result) {
								GetSMSCode smsCode=GsonUtils.jsonToBean(result, GetSMSCode.class);

								if (smsCode!=null) {
									if (smsCode.code==1) {
										// This screen is pushed on ScreenManager and left
										// unfinished, so Register2Activity can pop it once
										// registration succeeds.
										ScreenManager.getScreenManager().pushActivity(RegisterActivity.this);
										Intent intent =new Intent(getApplicationContext(),Register2Activity.class);
										// The number is read from the field again at callback
										// time, not captured when the button was clicked.
										intent.putExtra("phonenum", et_register_phonenum.getText().toString().trim());
										startActivity(intent);
									} else {
										// When the SMS request is refused, the server's own msg is
										// shown as it stands.
										Mytoast.makeText(RegisterActivity.this, smsCode.msg, Toast.LENGTH_SHORT).show();
									}
								}else {
									Mytoast.makeText(RegisterActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							}
						});
						try {
							String url="http://loan.example/mobile/user/getSmsCode.json";
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("mobile",et_register_phonenum.getText().toString().trim());
							util.postRequest(url, map);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if (bean.code==2) {
						Mytoast.makeText(RegisterActivity.this, "该手机号已注册", Toast.LENGTH_SHORT).show();
					}
				}		
			}
		});
		try {
			String url="http://loan.example/mobile/user/checkExist.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token","nick");
			datas.put("mobile",et_register_phonenum.getText().toString().trim());
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
