/*
 * Shows a login form, posts the mobile number and password to the server, and on success saves the
 * session id, a login flag, the username and the password through SPManager before returning to
 * MainActivity. ViewUtils.inject in onCreate fills the annotated view fields, so initView and
 * every click handler depend on it having run first. One click listener routes the back, register,
 * forgot-password and login taps. The login tap rechecks connectivity, and the server reply
 * arrives later through an OnGetResponseData callback that picks between error toasts and
 * navigation.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.Login;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.manager.ScreenManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class LoginActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.tv_login_back)
	private RelativeLayout tv_login_back;
	@ViewInject(R.id.tv_login_register)
	private TextView tv_login_register;
	@ViewInject(R.id.et_login_user)
	private EditText et_login_user;
	@ViewInject(R.id.et_login_pwd)
	private EditText et_login_pwd;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.tv_forgetpwd)
	private TextView tv_forgetpwd;
	/**
	 * Holds the latest connectivity check; initView sets it, but the login tap overwrites it
	 * before reading it, so only the value at tap time decides whether a request is sent.
	 */
	private Boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must follow setContentView so the layout's views exist when the @ViewInject fields are
		// filled; until then those fields are null.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		tv_login_back.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		// Prefills the username saved by the last successful login, or an empty string on first
		// run.
		et_login_user.setText(SPManager.getString("username", ""));
		flag=NetWorkUtil.isNetWork(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_back:
			Intent intent_back = new Intent(LoginActivity.this,
					MainActivity.class);
			startActivity(intent_back);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_login_register:
			// No finish() follows here, so this activity stays alive and recorded in ScreenManager
			// while registration is shown.
			ScreenManager.getScreenManager().pushActivity(LoginActivity.this);
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.tv_forgetpwd:
			Intent forgetpwd = new Intent(LoginActivity.this,
					ReLoginPwdActiivty1.class);
			startActivity(forgetpwd);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_login:
			// Checked again on every tap instead of trusting the value from initView, since the
			// network may have changed since the screen opened.
			flag=NetWorkUtil.isNetWork(getApplicationContext());
			if (flag) {
				login();
			} else {
				Mytoast.makeText(LoginActivity.this, "请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void login() {
		final String user = et_login_user.getText().toString().trim();
		final String pwd = et_login_pwd.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and no request is
		// sent.
		if (TextUtils.isEmpty(user)||TextUtils.isEmpty(pwd)) {
			Mytoast.makeText(this, "账号密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
				
				@Override
				public void OnGetData(String result) {
					// A reply that cannot be parsed yields null, which is treated as a server
					// failure and sends the user back to MainActivity.
					Login login = GsonUtils.jsonToBean(result, Login.class);
					if (login==null) {
						Mytoast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						Intent intent_back = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent_back);
						finish();
					}else if ("账号不存在".equals(login.msg)) {
						Mytoast.makeText(LoginActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
					}else if ("密码不正确".equals(login.msg)) {
						Mytoast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
					}else if (login.code==1) {
						Mytoast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						// data.userInfo is read without null checks, so a code-1 reply must carry
						// both. The session id and the saved username and password are what
						// MYWebview's load2 later reads to log in again.
						SPManager.setString("sessionId", login.data.userInfo.sessionId);
						SPManager.setBoolean("IsLogin", true);
						SPManager.setString("username", et_login_user.getText().toString());
						SPManager.setString("mypassword", pwd);
						SPManager.EditCommit();
						Intent intent_back = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent_back);
						finish();
					}
					
				}
			});
			try {
				String url="http://lender.example/mobile/user/login.json";
				HashMap<String, String>datas=new HashMap<String, String>();
				datas.put("mobile", user);
				datas.put("password", pwd);
				// Any exception from building or sending the request is only printed; the user
				// sees no message.
				util.postRequest(url, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}

	@Override
	public void onBackPressed() {
		// Back always reopens MainActivity with a right-slide transition, rather than just
		// returning to whatever launched this screen.
		finish();
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
}
