/*
 * Confirms the bank chosen earlier and hands off to card binding. The "bank" index picks both the
 * icon and the name from Global_Variables, return goes back to the card list, and next opens
 * MYWebview with "flog" set to "2".
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.Global_Variables;

/**
 * 添加银行卡：显示所选银行，下一步进入托管方绑卡页
 */
public class YHKBDActivity1 extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_yhkbd1_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.iv_yhkbd1_bank)
	private ImageView iv_bank;
	@ViewInject(R.id.tv_yhkbd1_bank)
	private TextView tv_bank;
	@ViewInject(R.id.bt_yhkbd1_next)
	private Button bt_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhkbd1);
		ViewUtils.inject(this);
		// The index defaults to 0 when the extra is absent. drawableID and bankName are read in
		// parallel, so the same index must be in range for both.
		int bank = getIntent().getIntExtra("bank", 0);
		iv_bank.setImageResource(Global_Variables.drawableID[bank]);
		tv_bank.setText(Global_Variables.bankName[bank]);
		ll_return.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yhkbd1_return:
			// Return explicitly starts a new YHKBDActivity, whose onCreate loads the card list
			// again, and then finishes this screen.
			startActivity(new Intent(this, YHKBDActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_yhkbd1_next:
			Intent intent = new Intent(this, MYWebview.class);
			intent.putExtra("flog", "2");
			startActivity(intent);
			// Next finishes without an exit animation, unlike the return row.
			finish();
			break;
		}
	}
}
