/*
 * Confirmation dialog that shows a phone number passed as the "phone" extra and, on confirm,
 * places a call to it; cancel simply closes it with a slide animation.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

public class DialogActivity_callus extends Activity implements OnClickListener{
	@ViewInject(R.id.ll_dialog_callme_call)
	private LinearLayout ll_call;
	@ViewInject(R.id.ll_dialog_callme_cancle)
	private LinearLayout ll_cancle;
	@ViewInject(R.id.tv_dialog_callme_tel)
	private TextView tv_tel;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_callme);
		ViewUtils.inject(this);
		Intent intent=getIntent();
		tv_tel.setText(intent.getStringExtra("phone"));
		ll_call.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_dialog_callme_cancle:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.ll_dialog_callme_call:
			finish();
			// The number is read back from tv_tel, so the call goes to whatever the dialog
			// displays; ACTION_CALL dials directly instead of opening the dialer, which Android
			// permits only when the app holds CALL_PHONE.
			intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_tel.getText()));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

}
