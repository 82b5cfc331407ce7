/*
 * Changes the signed-in user's password. The username is read from SPManager into a text view. The
 * submit button checks the three fields before load posts the username, the old password and the
 * new password. On a code of 1 the new password is saved to SPManager and the screen returns to
 * InformationActivity; back and the return bar also go there.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.peldenor.wdb.jsonBean.UpdatePassword;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class ChangePwdActivity  extends Activity implements View.OnClickListener{
	@ViewInject(R.id.ll_my_change_pwd_return)
	private LinearLayout ll_my_change_pwd_return;
	@ViewInject(R.id.tv_changePwd_username)
	private TextView tv_changePwd_username;
	@ViewInject(R.id.et_changePwd_password)
	private EditText et_changePwd_password;
	@ViewInject(R.id.et_changePwd_newpassword_1)
	private EditText et_changePwd_newpassword_1;
	@ViewInject(R.id.et_changePwd_newpassword_2)
	private EditText et_changePwd_newpassword_2;
	@ViewInject(R.id.bt_my_order)
	private Button bt_my_order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_change_pwd);
		ViewUtils.inject(this);
		initView();
	}
	private void initView() {
		ll_my_change_pwd_return.setOnClickListener(this);
		bt_my_order.setOnClickListener(this);
		// This text view later supplies the "mobile" value sent by load, so the request uses the
		// username stored when the screen opened.
		tv_changePwd_username.setText(SPManager.getString("username", null));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_change_pwd_return:
			Intent intent = new Intent(getApplicationContext(),InformationActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_my_order:
			// All three fields must be non-empty; a blank one shows the fill-in-everything toast.
			if (et_changePwd_password.getText().toString()!=null&&et_changePwd_newpassword_1.getText().toString()!=null&&et_changePwd_newpassword_2.getText().toString()!=null
				&&et_changePwd_password.getText().toString().length()!=0&&et_changePwd_newpassword_1.getText().toString().length()!=0&&et_changePwd_newpassword_2.getText().toString().length()!=0	) {
				// The two new-password fields must match exactly with no trimming, so "abc" and
				// "abc " count as different.
				if (!et_changePwd_newpassword_1.getText().toString().equals(et_changePwd_newpassword_2.getText().toString())) {
					Mytoast.makeText(this, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
				}else {
					// A return of 0 from isNetworkAvailable is treated as offline; any other value
					// lets the request go.
					if (NetWorkUtil.isNetworkAvailable(ChangePwdActivity.this)!=0) {
						load();
					}else {
						Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				Mytoast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	private void load() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData(){
			@Override
			public void OnGetData(String result) {
				// There are four outcomes. Code 1 saves and leaves, code 0 shows the server's msg,
				// and any other code does nothing. A null bean means the reply could not be parsed
				// and gives a generic error toast.
				UpdatePassword bean = GsonUtils.jsonToBean(result, UpdatePassword.class);
				if (bean!=null) {
					if (bean.code==1) {
						// The field is read again when the response arrives, so the stored value
						// is whatever it holds then. EditCommit makes the change persist.
						SPManager.setString("mypassword", et_changePwd_newpassword_1.getText().toString());
						SPManager.EditCommit();
						Mytoast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent =new Intent(ChangePwdActivity.this,InformationActivity.class);
						startActivity(intent);
						ChangePwdActivity.this.finish();
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
					}else if (bean.code==0) {
						Mytoast.makeText(ChangePwdActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else {
					Mytoast.makeText(ChangePwdActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			String url = "http://api.example/mobile/user/updatePassword.json";
			HashMap<String, String> datas = new HashMap<String,String>();
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("mobile", tv_changePwd_username.getText().toString());
			datas.put("password", et_changePwd_password.getText().toString());
			// Only the first new-password field is sent; the match check in onClick already
			// compared it with the second.
			datas.put("npassword", et_changePwd_newpassword_1.getText().toString());
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Same target as the return bar, so both routes start InformationActivity and finish this
		// screen.
		Intent intent = new Intent(getApplicationContext(),InformationActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
}
