/*
 * Shows one bill record fetched by the id passed in the "id" extra. onCreate shows a loading
 * dialog and calls load only when an id is present. The response callback fills the six text views
 * and closes the dialog. Back and the return button both start BillActivity anew and finish this
 * screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetBillDetail;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.MyProgressDialog;

import java.util.HashMap;

public class BillDetailActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_lastmoney)
	private TextView tv_lastmoney;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	private Dialog dialog; 
	
	private String id;
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,BillActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acitivity_bill_detill);
		ViewUtils.inject(this);
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
		ll_return.setOnClickListener(this);
		// The key "id" matches the extra that BillActivity puts on the tapped row.
		id = getIntent().getStringExtra("id");
		if (id!=null) {
			load();
		}
	}

	/**
	 * Only ll_return is registered with this listener, so every click here is handled as return.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,BillActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	private void load() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData(){
			@Override
			public void OnGetData(String result) {
				GetBillDetail bean = GsonUtils.jsonToBean(result, GetBillDetail.class);
				// The views are filled only for code 1; otherwise they keep their layout text. The
				// dialog is dismissed either way.
				if (bean!=null&&bean.code==1) {
					tv_type.setText(bean.data.info.type);
					// amount must parse as a number. Its sign picks the color: negative gets one
					// color, zero or positive the other. The shown text is the raw string plus the
					// currency suffix.
					if (Double.parseDouble(bean.data.info.amount)<0) {
						tv_money.setTextColor(Color.parseColor("#ec6876"));
						tv_money.setText(bean.data.info.amount+"元");
					}else{
						tv_money.setTextColor(Color.parseColor("#47bc6e"));
						tv_money.setText(bean.data.info.amount+"元");
					}
					tv_lastmoney.setText(bean.data.info.balance+"元");
					tv_time.setText(bean.data.info.time);
					tv_number.setText(bean.data.info.ordId);
					tv_remark.setText(bean.data.info.remark);
				}
				// Dismissing comes after the fields are set, so the dialog covers the screen until
				// the data is shown.
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		try {
			String url = "http://api.example/mobile/user/billDetial.json";
			HashMap<String, String> datas = new HashMap<String,String>();
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("id", id);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
