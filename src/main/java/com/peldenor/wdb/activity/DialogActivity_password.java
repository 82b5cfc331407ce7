/*
 * Dialog that asks for a password and, when it matches the "password" extra, opens
 * QuickSpendActivity for the product described by the other extras. onCreate copies every extra
 * into fields so onClick can forward them. Cancel closes the dialog, and a mismatch shows a toast
 * and keeps it open for another try.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.utils.StringUtils;
import com.peldenor.wdb.view.Mytoast;

public class DialogActivity_password extends Activity implements OnClickListener{
	@ViewInject(R.id.ll_dialog_callme_call)
	private LinearLayout ll_call;
	@ViewInject(R.id.ll_dialog_callme_cancle)
	private LinearLayout ll_cancle;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	private String password;
	private String proid;
	/**
	 * Product details received as strings and passed on to QuickSpendActivity under the same keys.
	 */
	private String peroid;
    private String miniamount;
    private String yearrate;
    private String saling;
    private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_password);
		ViewUtils.inject(this);
        password=getIntent().getStringExtra("password");
        proid=getIntent().getStringExtra("id");
        peroid=getIntent().getStringExtra("date");
        miniamount=getIntent().getStringExtra("start");
        yearrate=getIntent().getStringExtra("rate");
        saling=getIntent().getStringExtra("saling");
        name=getIntent().getStringExtra("name");
		ll_call.setOnClickListener(this);
		ll_cancle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_dialog_callme_cancle:
				finish();
				break;
			case R.id.ll_dialog_callme_call:
				// The typed text is trimmed before comparing, so surrounding spaces do not cause a
				// mismatch; the comparison itself is exact and case-sensitive.
				if (password.equals(et_password.getText().toString().trim())) {
					intent=new Intent(getApplicationContext(), QuickSpendActivity.class);
					intent.putExtra("id",proid);
					// date, start and rate go through StringUtils.deleteSign with "天", "," and "%"
					// respectively before being forwarded; saling and name pass unchanged.
					intent.putExtra("date",StringUtils.deleteSign(peroid, "天"));
					intent.putExtra("start",StringUtils.deleteSign(miniamount, ","));
					intent.putExtra("rate",StringUtils.deleteSign(yearrate, "%"));
					intent.putExtra("saling",saling);
					intent.putExtra("name",name);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					// finish follows startActivity, so backing out of QuickSpendActivity does not
					// return to this dialog.
					finish();

				}else{
					Mytoast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

}
