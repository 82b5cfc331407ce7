/*
 * Displays the VIP expiry text passed in by the caller and offers a return row that finishes with
 * the slide-right animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

/**
 * VIP用户：显示VIP到期时间
 */
public class VIPActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_vip_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.tv_vip_deadline)
	private TextView tv_deadline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		// The caller supplies "deadline" as a ready-made string. If the extra is missing,
		// getStringExtra returns null and the label shows empty.
		tv_deadline.setText(getIntent().getStringExtra("deadline"));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
