/*
 * Shows the stored emergency contact's name, phone and relationship, which are read from SPManager
 * in onResume. The edit button opens Contact_personActivity and leaves this screen on the stack.
 * The return button and the back key both open InformationActivity and close this screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

/**
 * 紧急联系人的已认证的界面
 * 
 */
public class AlreadyContactPersonActivity extends Activity implements
		OnClickListener {
	@ViewInject(R.id.ll_my_already_contact_return)
	private LinearLayout ll_my_already_contact_return;
	@ViewInject(R.id.bt_my_contact_person)
	private Button bt;
	/**
	 * Reused by every navigation below; each branch builds a new Intent before it starts an
	 * activity.
	 */
	private Intent intent = null;
	@ViewInject(R.id.tv_already_contact_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_already_contact_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_already_contact_relationship)
	private TextView tv_relationship;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置显示视图
		setContentView(R.layout.activity_my_already_contact_person);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ll_my_already_contact_return.setOnClickListener(this);
		bt.setOnClickListener(this);
	}

	/**
	 * 页面显示时加载联系人信息
	 */
	@Override
	protected void onResume() {
		// Reading in onResume instead of onCreate refreshes the labels each time the user comes
		// back from the edit screen. When a key is missing, null is passed and the TextView shows
		// empty text.
		tv_name.setText(SPManager.getString("name", null));
		tv_phone.setText(SPManager.getString("phone", null));
		tv_relationship.setText(SPManager.getString("relation", null));
		super.onResume();
	}

	/**
	 * 重写监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_already_contact_return:
			intent = new Intent(AlreadyContactPersonActivity.this,
					InformationActivity.class);
			startActivity(intent);
			// finish after startActivity keeps this screen from staying under InformationActivity.
			// overridePendingTransition, called after both, sets the right-slide animation.
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.bt_my_contact_person:
			intent = new Intent(AlreadyContactPersonActivity.this,
					Contact_personActivity.class);
			// Passes the flag "flot" as true. This activity is not finished here, so returning
			// lands back on it and onResume reloads the values.
			intent.putExtra("flot", true);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		
		}
	}
	/**
	 * 按下手机返回键监听
	 */
	public void onBackPressed() {
		// Same navigation as the return button; super.onBackPressed then runs on an activity that
		// is already finishing.
		intent = new Intent(AlreadyContactPersonActivity.this,
				InformationActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		super.onBackPressed();
	}
}
