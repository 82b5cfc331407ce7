/*
 * Dialog-style screen that offers to bind a bank card. The confirm row opens MYWebview with the
 * string extra "flog" set to "2", and both rows then close this dialog with the slide-right
 * animation.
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
 * 尚未绑定银行卡：去绑卡（托管方绑卡页）或取消
 */
public class DialogActivity_bind extends Activity implements OnClickListener {
	@ViewInject(R.id.ll_dialog_bind_ok)
	private LinearLayout ll_ok;
	@ViewInject(R.id.ll_dialog_bind_cancle)
	private LinearLayout ll_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind);
		ViewUtils.inject(this);
		ll_ok.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other click, which here can only be the cancel row, skips the launch and falls
		// through to finish.
		if (v.getId() == R.id.ll_dialog_bind_ok) {
			Intent intent = new Intent(this, MYWebview.class);
			intent.putExtra("flog", "2");
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
