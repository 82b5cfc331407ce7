/*
 * Lists the user's bound bank cards and lets the user delete one or add a new one. load posts the
 * stored username as mobile to getBindBankCard; its callback, which HttpClientUtil runs on the
 * main thread, keeps the list in banks and builds a YHKBDAdapter through showBanks. The adapter
 * calls back into onDelete, which posts the card's realCardCode to deleteCard and, on success,
 * drops that entry and rebuilds the adapter.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.YHKBDAdapter;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.DeleteCard;
import com.peldenor.wdb.jsonBean.GetBindBankCard;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.Mytoast;
import com.peldenor.wdb.view.deletewidget.OnDeleteListioner;

import java.util.HashMap;
import java.util.List;

/**
 * 银行卡绑定：已绑定的银行卡，删除与添加
 */
public class YHKBDActivity extends Activity implements View.OnClickListener, OnDeleteListioner {
	@ViewInject(R.id.ll_yhkbd_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.lv_yhkbd)
	private ListView lv_yhkbd;
	@ViewInject(R.id.bt_yhkbd_add)
	private Button bt_add;
	/**
	 * Stays null until the first successful load; showBanks and onDelete both read it.
	 */
	private List<GetBindBankCard.Bank> banks;
	private YHKBDAdapter adapter;
	// 银行图标下载完成后刷新列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhkbd);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		load();
	}

	private void load() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetBindBankCard bean = GsonUtils.jsonToBean(result, GetBindBankCard.class);
				// There are three outcomes: no bean gives a generic server-error toast, code 1
				// takes the card list, and any other code shows the server's msg.
				if (bean == null) {
					Mytoast.makeText(YHKBDActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (bean.code == 1) {
					banks = bean.data.bankList;
					showBanks();
				} else {
					Mytoast.makeText(YHKBDActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		HashMap<String, String> datas = new HashMap<String, String>();
		// If the stored value is null, HttpClientUtil.encode drops the pair, so the request
		// carries no mobile field.
		datas.put("mobile", SPManager.getString("username", null));
		util.postRequest("http://api.example/mobile/user/getBindBankCard.json", datas);
	}

	private void showBanks() {
		// Rebuilding rather than notifying ties the adapter to the current banks list and
		// registers this activity as its delete listener again each time.
		adapter = new YHKBDAdapter(this, banks, handler);
		adapter.setOnDeleteListioner(this);
		lv_yhkbd.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yhkbd_return:
			// Return explicitly starts InformationActivity before finishing instead of relying on
			// the back stack.
			startActivity(new Intent(this, InformationActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_yhkbd_add:
			Intent intent = new Intent(this, BankActivity.class);
			// The extra is an int here, so the receiving screen has to read it with getIntExtra.
			intent.putExtra("flog", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public boolean isCandelete(int position) {
		return true;
	}

	@Override
	public void onDelete(final int position) {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				DeleteCard bean = GsonUtils.jsonToBean(result, DeleteCard.class);
				if (bean == null) {
					Mytoast.makeText(YHKBDActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (bean.code == 1) {
					// The entry is removed only after the server confirms, using the position
					// captured when the delete began.
					banks.remove(position);
					showBanks();
				} else {
					Mytoast.makeText(YHKBDActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("mobile", SPManager.getString("username", null));
		datas.put("cardCode", banks.get(position).realCardCode);
		util.postRequest("http://api.example/mobile/user/deleteCard.json", datas);
	}

	/**
	 * Required by OnDeleteListioner; there is nothing to do here.
	 */
	@Override
	public void onBack() {
	}
}
