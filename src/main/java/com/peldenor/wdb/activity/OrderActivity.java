/*
 * Collects a name, an annual rate, a period in days and an amount for an application. Pressing the
 * button checks that all four fields are filled and that a network is available, then load posts
 * them with the stored username. A reply with code 1 shows a pending-review toast and returns to
 * MainActivity. Code 0 shows the server's msg, and an unparseable reply shows a server-error
 * toast. The return row and the back key also go to MainActivity with a slide-right animation.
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
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.SetPersonalcustom;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class OrderActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.ll_my_order_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.et_my_order_name)
	private EditText et_name;
	@ViewInject(R.id.et_my_order_rate)
	private EditText et_rate;
	@ViewInject(R.id.et_my_order_day)
	private EditText et_day;
	@ViewInject(R.id.et_my_order_money)
	private EditText et_money;
	@ViewInject(R.id.bt_my_order)
	private Button bt_order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		bt_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_order_return:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.bt_my_order:
			// The length checks are what reject an empty field. The contents are not validated as
			// numbers, so the rate, days and amount are sent exactly as typed.
			if (et_name.getText().toString() == null || et_money.getText().toString() == null
					|| et_day.getText().toString() == null || et_rate.getText().toString() == null
					|| et_money.getText().toString().length() == 0 || et_day.getText().toString().length() == 0
					|| et_name.getText().toString().length() == 0 || et_rate.getText().toString().length() == 0) {
				Mytoast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			}else if (NetWorkUtil.isNetworkAvailable(this) == 0) {
				Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}else {
				load();
			}
			
			break;
		default:
			break;
		}
	}
	/**按下返回按钮后的操作**/
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		super.onBackPressed();
	}
	

	/**
	 * 
	 * 请求网络数据
	 * 
	 */
	private void load() {
		HttpClientUtil util = new HttpClientUtil(
				new OnGetResponseData() {
					@Override
					public void OnGetData(String result) {
						SetPersonalcustom bean;
						bean = GsonUtils.jsonToBean(result,
								SetPersonalcustom.class);
						if (bean != null) {
							// Only codes 1 and 0 are handled. Any other code in a parsed reply
							// produces no toast and the screen stays open.
							if (bean.code == 1) {
								// 请求成功，code整型，1说明成功，0说明失败
								Mytoast.makeText(
										OrderActivity.this,
										"申请审核中,请等待客服与您联系~",
										Toast.LENGTH_LONG).show();
								//跳转回主页
								Intent intent = new Intent(OrderActivity.this, MainActivity.class);
								// On success the form is closed and the user is sent to the main
								// screen, so the same application can't be submitted twice from
								// this screen.
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
							} else if (bean.code == 0) {
								// 请求失败
								Mytoast.makeText(OrderActivity.this, bean.msg,
										Toast.LENGTH_SHORT).show();
							}
						}else {
							// A null bean means the reply could not be parsed, so a generic
							// server-error toast is shown.
							Mytoast.makeText(OrderActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}

					}
				});
		try {
			// 1. 指定请求地址
			String url = "http://lender.example/mobile/user/setPersonalCustom.json";
			// 2. 指定将要发送的数据
			HashMap<String, String> datas = new HashMap<>();
			// These are the keys the endpoint reads. Each value is the current edit-text content,
			// taken when the button is pressed.
			datas.put("token", "nick");
			datas.put("mobile", SPManager.getString("username", null));// 登录手机号
			datas.put("name", et_name.getText().toString());// 配资用户名
			datas.put("yearrate", et_rate.getText().toString());// 年化利率
			datas.put("circle", et_day.getText().toString());// 投资周期
			datas.put("cash", et_money.getText().toString());// 投资金额
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
