/*
 * Shows a fixed about-us screen whose only interaction is the return row, which closes the
 * activity with a slide-right exit animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

/**
 * 关于我们
 */
public class AboutusActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_aboutus_return)
	private LinearLayout ll_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// Injection has to come after setContentView, because the annotated fields are found by id
		// in the layout just set; before this call ll_return is still null.
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
