/*
 * Second registration step. It shows the phone number passed from RegisterActivity, collects the
 * SMS code, a password and an inviter, and posts them to the register endpoint. A myThread counts
 * from 30 down to 0, sending one message per second to myHandler, which keeps the resend button
 * disabled while the count is positive. The countdown starts as soon as the screen opens and
 * starts again after each resend response. On success the screen pops the entry that
 * RegisterActivity pushed through ScreenManager, then finishes.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.Register;
import com.peldenor.wdb.manager.ScreenManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 注册2
 * @ClassName: Register2Activity 
 *
 */
public class Register2Activity extends Activity implements OnClickListener{
	//返回rl
	@ViewInject(R.id.tv_register2_back)
	private RelativeLayout tv_register2_back;
	//手机号码tv
	@ViewInject(R.id.tv_register_phonenum)
	private TextView tv_register_phonenum;
	//短信验证码et
	@ViewInject(R.id.et_register2_smsCode)
	private EditText et_register2_smsCode;
	//密码设置et
	@ViewInject(R.id.et_register2_pwd)
	private EditText et_register2_pwd;
	@ViewInject(R.id.et_register_inviter)
	private EditText et_register_inviter;
	//同意微贷宝服务协议cb
	@ViewInject(R.id.cb_register2_read)
	private CheckBox cb_register2_read;
	//完成按钮
	@ViewInject(R.id.btn_register2_finish)
	private Button btn_register2_finish;
	//重新发送短信验证码btb
	@ViewInject(R.id.btn_register2_sensagain)
	private Button btn_register2_sensagain;
	//传递过来的手机号码
	private String phonenum;
	/**
	 * Holds the launching intent, read once in initData.
	 */
	private Intent intent;
	/**
	 * Both values are captured, trimmed, only when the finish button is clicked.
	 */
	private String pwd,smsCode;
	/**
	 * Must exist before any myThread runs, since run() posts straight to it. initData creates it
	 * first and only then starts the thread.
	 */
	myHandler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_register2);

		ViewUtils.inject(this);

		// initData has to run before initView, because initView displays the phonenum that
		// initData reads from the intent.
		initData();
		
		initView();
	}

	private void initData() {
		mHandler=new myHandler();
		myThread mThread=new myThread();
		// myThread is used here as a Runnable, so its run() executes on the new thread and sleeps
		// there, not on the UI thread.
		new Thread(mThread).start();
		
		intent = getIntent();
		phonenum = intent.getStringExtra("phonenum");
	}

	private void initView() {
		tv_register_phonenum.setText(phonenum);

		tv_register2_back.setOnClickListener(this);
		btn_register2_finish.setOnClickListener(this);
		btn_register2_sensagain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register2_back:
			finish();
			break;
		case R.id.btn_register2_sensagain:
			HttpClientUtil util;
			util = new HttpClientUtil(new OnGetResponseData() {
				@Override
				public void OnGetData(String result) {
					// The countdown restarts whenever the resend request answers, whatever the
					// response text is.
					myThread mThread=new myThread();
					new Thread(mThread).start();
				}
			});
			try {
				String url="http://loan.example/mobile/user/getSmsCode.json";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile",phonenum);
				util.postRequest(url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_register2_finish:
			pwd=et_register2_pwd.getText().toString().trim();
			smsCode=et_register2_smsCode.getText().toString().trim();
			
			// The checks run in order and stop at the first failure with a toast; no request is
			// sent. For example, a password of "12345" has length 5 < 6 and shows "密码设置有误".
			if (TextUtils.isEmpty(smsCode)) {
				Mytoast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (pwd.isEmpty()||pwd.length()<6) {
				Mytoast.makeText(this, "密码设置有误",Toast.LENGTH_SHORT).show();
			} else if (!(cb_register2_read.isChecked())) {
				Mytoast.makeText(this, "您尚未同意微贷宝服务协议",Toast.LENGTH_SHORT).show();
			} else {
				HttpClientUtil util1;
				util1 = new HttpClientUtil(new OnGetResponseData() {
					@Override
					public void OnGetData(String result) {
						System.out.println(result);
						// A result of "lose" is treated as a server failure before any JSON
						// parsing is attempted.
						if (result.equals("lose")) {
							Mytoast.makeText(Register2Activity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						} else {
							Register register ;
							register=GsonUtils.jsonToBean(result, Register.class);
							if (register == null) {
								Mytoast.makeText(Register2Activity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							} else if ("账号已存在".equals(register.msg)) {
								Mytoast.makeText(Register2Activity.this, "账号已存在", Toast.LENGTH_SHORT).show();
							} else if("短信验证码不正确".equals(register.msg)){
								Mytoast.makeText(Register2Activity.this, "短信验证码不正确", Toast.LENGTH_SHORT).show();
							}else if ("短信验证码为空".equals(register.msg)) {
								Mytoast.makeText(Register2Activity.this, "短信验证码为空", Toast.LENGTH_SHORT).show();
							}else if ("密码为空".equals(register.msg)) {
								Mytoast.makeText(Register2Activity.this, "密码为空", Toast.LENGTH_SHORT).show();
							}else if ("手机号为空".equals(register.msg)) {
								Mytoast.makeText(Register2Activity.this, "手机号为空", Toast.LENGTH_SHORT).show();
							}else if (register.code==1) {
								Mytoast.makeText(Register2Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
								// Pairs with the pushActivity call that RegisterActivity makes
								// before opening this screen, so both steps are left together.
								ScreenManager.getScreenManager().popActivity();
								finish();
							}
						}
					}
				});
				try {
					String url="http://loan.example/mobile/user/register.json";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile",phonenum);
					map.put("password",pwd);
					map.put("smsCode",smsCode);
					if (et_register_inviter.getText().toString()!=null) {
						map.put("inviter",et_register_inviter.getText().toString());
					}
					util1.postRequest(url, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * A positive what shows the seconds left and locks the button; for example, what=30 shows
	 * "30秒后重发". A what of 0 restores the label, the enabled state and the normal background.
	 */
	class myHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what>0) {
				btn_register2_sensagain.setText(msg.what+"秒后重发");
				btn_register2_sensagain.setEnabled(false);
				btn_register2_sensagain.setBackgroundResource(R.drawable.register2_btn_sendagain);
			}else {
				btn_register2_sensagain.setText("重新发送验证码");
				btn_register2_sensagain.setEnabled(true);
				btn_register2_sensagain.setBackgroundResource(R.drawable.bg_bt);
			}
		}}
	class myThread extends Thread{
		@Override
		public void run() {
			// Counts 30 down to 0 inclusive, which makes 31 messages. The last one, 0, re-enables
			// the button about 30 seconds after the start.
			for (int i = 30; i >= 0; i--) {
				// A fresh Message is built on each pass because a sent message belongs to the
				// queue until it is handled.
				Message msg =new Message();
				msg.what=i;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}}
}
