/*
 * Shows the user's stored balance and lets them enter a top-up amount, which is handed as text to
 * MYWebview through intent extras. The return row and the system back key both start MainActivity,
 * finish this screen and play a right-slide exit animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.view.Mytoast;

public class RechargeActivity extends Activity implements OnClickListener{

	//返回ll
	@ViewInject(R.id.ll_my_recharge_return)
	private LinearLayout ll_return;

	//充值金额
	@ViewInject(R.id.et_recharge_money)
	private EditText et_recharge_money;
	//余额
	@ViewInject(R.id.tv_lastmoney)
	private TextView tv_lastmoney;
	//提交支付按钮
	@ViewInject(R.id.bt_my_recharge)
	private Button bt_my_recharge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recharge);

		ViewUtils.inject(this);
		
		// The balance comes from SPManager under "lastmoney", falls back to "0" when nothing is
		// stored, and gets the yuan unit appended.
		tv_lastmoney.setText(SPManager.getString("lastmoney", "0") + "元");

		ll_return.setOnClickListener(this);
		bt_my_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.ll_my_recharge_return:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			// Called after finish() so that this screen's exit uses the right-slide pair instead
			// of the default transition.
			overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_my_recharge:
			// Only a non-empty amount moves on. The text is passed exactly as typed, with no
			// numeric or range check here.
			if ((et_recharge_money.getText().toString() != null)&&(et_recharge_money.getText().toString().length() != 0)) {
				intent = new Intent(this, MYWebview.class);
				intent.putExtra("money", et_recharge_money.getText().toString());
				// A fixed "flog" value of "1" always travels with the amount.
				intent.putExtra("flog", "1");
				startActivity(intent);
				overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}else {
				Mytoast.makeText(this, "请填写充值金额", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
}
