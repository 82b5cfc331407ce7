/*
 * Lists banks through BankAdapter. A tap shows the row's check mark, saves the position under
 * "bank" and, depending on the "flog" extra, passes it on to DistillActivity (0) or YHKBDActivity1
 * (2). Any other value only closes the screen. Back is ignored, so choosing a bank is the only way
 * out.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.BankAdapter;
import com.peldenor.wdb.manager.SPManager;

/**
 * 银行卡数据表
 * 
 */

public class BankActivity extends Activity implements OnItemClickListener {
	@ViewInject(R.id.lv_my_bank)
	private ListView lv_bank;
	private Intent intent_bank;
	private int flog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebank);
		ViewUtils.inject(this);

		lv_bank.setAdapter(new BankAdapter(this));
		lv_bank.setOnItemClickListener(this);
		// Defaults to -1 when the extra is absent, which leaves intent_bank null.
		flog = getIntent().getIntExtra("flog", -1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The check mark is seen only briefly, since finish follows.
		ImageView iv = (ImageView) view.findViewById(R.id.iv_my_bank_ischoose);
		iv.setVisibility(View.VISIBLE);
		if (flog == 1) {

		} else if (flog == 0) {
			intent_bank = new Intent(this, DistillActivity.class);
		} else if (flog == 2) {
			intent_bank = new Intent(this, YHKBDActivity1.class);
		}
		// Saved and committed even when no next activity is started, for example when flog is 1.
		SPManager.setInt("bank", position);
		SPManager.EditCommit();
		if (intent_bank != null) {
			intent_bank.putExtra("bank", position);
			startActivity(intent_bank);
		}
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
		finish();
	}
	/**
	 * super is not called, so the back key does nothing.
	 */
	public void onBackPressed() {
	}

}
