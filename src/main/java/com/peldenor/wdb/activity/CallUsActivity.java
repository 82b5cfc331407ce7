/*
 * Contact screen: each of the three phone text views hands its number to DialogActivity_callus,
 * the button opens OurwebsiteActivity, and the return bar finishes the screen. The layout comes
 * from the @ContentView annotation, which ViewUtils.inject applies along with the field bindings,
 * so onCreate never calls setContentView.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

@ContentView(R.layout.activity_callus)
public class CallUsActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.tv_callus_kfphone)
	private TextView tv_callus_kfphone;
	@ViewInject(R.id.tv_callus_tsphone)
	private TextView tv_callus_tsphone;
	@ViewInject(R.id.tv_callus_lxphone)
	private TextView tv_callus_lxphone;
	@ViewInject(R.id.bt_callus)
	private Button bt_callus;
	@ViewInject(R.id.ll_more_callus_return)
	private LinearLayout ll_more_callus_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		ll_more_callus_return.setOnClickListener(this);
		tv_callus_kfphone.setOnClickListener(this);
		tv_callus_tsphone.setOnClickListener(this);
		tv_callus_lxphone.setOnClickListener(this);
		bt_callus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_callus_return:
			// Only finishes this screen; unlike the other screens it does not start a parent
			// activity.
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.tv_callus_kfphone:
			startNewActivity("400-000-000");
			break;
		case R.id.tv_callus_lxphone:
			startNewActivity("+86-000-00000001");
			break;
		case R.id.tv_callus_tsphone:
			startNewActivity("+86-000-00000002");
			break;
		case R.id.bt_callus:
			Intent intent = new Intent(CallUsActivity.this,OurwebsiteActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
	/**
	 * Passes the number under the "phone" extra for DialogActivity_callus to read. The Intent is
	 * built on the application context but started from this Activity, which is why the transition
	 * override applies.
	 */
	private void startNewActivity(String phone) { 
		 Intent intent = new Intent(getApplicationContext(), DialogActivity_callus.class); 
		 intent.putExtra("phone", phone); 
		 startActivity(intent); 
		 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
