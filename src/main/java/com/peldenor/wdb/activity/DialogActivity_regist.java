/*
 * Dialog-style screen for a user without an escrow account. Confirm starts IDActivity and cancel
 * does not, and either way the dialog finishes itself with the slide-right animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

/**
 * 尚未开通第三方托管账户：去开通或取消
 */
public class DialogActivity_regist extends Activity implements OnClickListener {
	@ViewInject(R.id.ll_dialog_regist_ok)
	private LinearLayout ll_ok;
	@ViewInject(R.id.ll_dialog_regist_cancle)
	private LinearLayout ll_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_regist);
		ViewUtils.inject(this);
		ll_ok.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_dialog_regist_ok) {
			// The new screen is started before this one finishes, so the dialog is no longer on
			// the back stack and pressing back from IDActivity does not return to it.
			startActivity(new Intent(this, IDActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
