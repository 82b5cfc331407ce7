/*
 * Runs the shared startup for subclasses: it removes the title bar and injects annotated views,
 * then calls initView and then initData in that order.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;

/**
 * Activity的基类 执行 initView，initData ，内部完全由各个子类去实现
 *
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	public abstract void initView();

	public abstract void initData();

}
