/*
 * Shows the signed-in user's bill history as a pull-to-refresh list, filtered by a type code sent
 * to the server. Every path goes through load: first open, pull down, pull up and choosing a
 * filter. load posts the username, page, size and type, and on a code of 1 it rebuilds the
 * BillAdapter from the returned list. The fields flag, page and size carry the current query
 * between those calls. The Handler gets messages from load, and is also passed to the adapter, to
 * set load-more mode and close the progress dialog. Tapping a row opens BillDetailActivity with
 * that row's id.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.BillAdapter;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetBill;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshBase;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class BillActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.ll_bill_all)
	private LinearLayout ll_bill_all;
	@ViewInject(R.id.ll_bill_fourtypes)
	private LinearLayout ll_bill_fourtypes;
	@ViewInject(R.id.ll_bill_type)
	private LinearLayout ll_bill_type;
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.loading_view)
	protected View loadingView;
	@ViewInject(R.id.lv_more_report)
	private PullToRefreshListView plv;
	@ViewInject(R.id.tv_bill_all)
	private TextView tv_bill_all;
	
	@ViewInject(R.id.tv_bill_type)
	private TextView tv_bill_type;
	@ViewInject(R.id.tv_bill_type1)
	private TextView tv_bill_type1;
	@ViewInject(R.id.tv_bill_type2)
	private TextView tv_bill_type2;
	@ViewInject(R.id.tv_bill_type3)
	private TextView tv_bill_type3;
	@ViewInject(R.id.tv_bill_type4)
	private TextView tv_bill_type4;
	
	@ViewInject(R.id.view)
	private View view;
	private Dialog dialog; 
	
	/**
	 * Type code sent as "type": "0" is the unfiltered list set by choose5, and "1" to "4" are the
	 * four filters picked from the drop-down.
	 */
	private String flag="0";
	/**
	 * page stays 1 in every path here; only size changes between requests.
	 */
	private int page=1;
	private int size=20;
	private GetBill bean;
	private BillAdapter adapter;
	/**
	 * List from the last successful response; the choose methods build their adapter from it.
	 */
	private List<GetBill.History> history;
	/**
	 * Messages 0 and 1 come from load depending on the list length, and 2 is sent after every
	 * response to close the loading dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//设置加载更多
			case 0:
				plv.setPullLoadEnabled(true);
				plv.setScrollLoadEnabled(false);
				break;
			// More than eight rows: reaching the end of the list by scrolling also triggers
			// loading more, not only pulling up.
			case 1:
				plv.setPullLoadEnabled(true);
				plv.setScrollLoadEnabled(true);
				break;
			case 2:
				// dialog stays null until onCreate assigns it, so the check guards a message that
				// arrives earlier.
				if (dialog!=null) {
					dialog.dismiss();
				}
			default:
				break;
			}
		};
	};
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bill);
		ViewUtils.inject(this);
		// The dialog is shown at once and closed by message 2 when a response arrives.
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
		ll_return.setOnClickListener(this);
		ll_bill_type.setOnClickListener(this);
		ll_bill_all.setOnClickListener(this);
		tv_bill_type1.setOnClickListener(this);
		tv_bill_type2.setOnClickListener(this);
		tv_bill_type3.setOnClickListener(this);
		tv_bill_type4.setOnClickListener(this);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull down restarts the query at 20 rows of page 1, keeping the current flag.
				page = 1;
				size = 20;
				load(page,size,flag);
				// Ends both refresh indicators and hides loadingView right after the request is
				// sent.
				onLoaded();
			}
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Loading more widens the single page instead of moving to the next one, so the
				// server returns all rows so far: 20, then 40, then 60 after two pulls. Each
				// response replaces the adapter with the whole list.
				size+=20;
				load(page, size, flag);
				onLoaded();
			}
		});
		load(page, size, flag);
	}
	private void onLoaded() {
		dismissLoadingView();
		plv.onPullDownRefreshComplete();// 结束下拉刷新
		plv.onPullUpRefreshComplete();// 结束上拉加载更多
	}
	public void dismissLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.ll_bill_all:
			// choose5 resets the filter to "0". The rest of the case swaps the highlighted tab
			// colors and hides the filter drop-down and the view shown with it.
			choose5();
			ll_bill_fourtypes.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			ll_bill_all.setBackgroundResource(R.color.topicColor);
			ll_bill_type.setBackgroundResource(R.drawable.bg_bill);
			tv_bill_all.setTextColor(getResources().getColor(R.color.white));
			tv_bill_type.setTextColor(getResources().getColor(R.color.topicColor));
			break;
		case R.id.ll_bill_type:
			// Only opens the drop-down; no request is made until one of the four types is picked.
			ll_bill_fourtypes.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			ll_bill_type.setBackgroundResource(R.color.topicColor);
			ll_bill_all.setBackgroundResource(R.drawable.bg_bill);
			tv_bill_type.setTextColor(getResources().getColor(R.color.white));
			tv_bill_all.setTextColor(getResources().getColor(R.color.topicColor));
			break;
		case R.id.tv_bill_type1:
			ll_bill_fourtypes.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			// The tab label shows the chosen type before the reload starts.
			tv_bill_type.setText("充值");
			choose1();
			break;
		case R.id.tv_bill_type2:
			ll_bill_fourtypes.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			tv_bill_type.setText("提现");
			choose2();
			break;
		case R.id.tv_bill_type3:
			ll_bill_fourtypes.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			tv_bill_type.setText("收入");
			choose3();
			break;
		case R.id.tv_bill_type4:
			ll_bill_fourtypes.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			tv_bill_type.setText("支出");
			choose4();
			break;
		default:
			break;
		}
		
	}
	private void load(int pageIndex,int pageSize,String type) {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData(){
			@Override
			public void OnGetData(String result) {
				// A null bean from an unparsable reply, or any code other than 1, leaves the list
				// and adapter unchanged. The dialog is still dismissed below.
				bean = GsonUtils.jsonToBean(result, GetBill.class);
				if (bean!=null&&bean.code==1) {
					history = bean.data.page.list;
					adapter = new BillAdapter(BillActivity.this, bean.data.page.list, handler);
					adapter.inflaterItems();
					plv.getRefreshableView().setAdapter(adapter);
					plv.getRefreshableView().setOnItemClickListener(BillActivity.this);
					// Threshold of 8: a reply with 12 rows sends 1 and enables scroll loading,
					// while 5 rows sends 0, which allows pull only.
					if (bean.data.page.list.size()>8) {
						handler.sendEmptyMessage(1);
					}else {
						handler.sendEmptyMessage(0);
					}
				}
				handler.sendEmptyMessage(2);
			}
		});
		try {
			String url = "http://api.example/mobile/user/billList.json";
			HashMap<String, String>datas = new HashMap<String,String>();
			// The username saved in SPManager identifies the user; a missing key puts null into
			// the map.
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("pageIndex", ""+pageIndex);
			datas.put("pageSize", ""+pageSize);
			datas.put("type", type);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// position is used directly as an index into the latest bean's list.
			if (bean!=null) {
				Intent intent = new Intent(this,BillDetailActivity.class);
				intent.putExtra("id", bean.data.page.list.get(position).id);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
	}
	/**
	 * Sets type "1", restarts at 20 rows of page 1 and sends the request. It then shows an adapter
	 * built from history, the list from the last successful response, which the reply's callback
	 * replaces on code 1. choose2 to choose5 repeat this with "2", "3", "4" and "0".
	 */
	private void choose1()	{
		flag="1";
		page = 1;
		size=20;
		load(page,size,flag);
		adapter = new BillAdapter(this, history, handler);
		adapter.notifyDataSetChanged();
		adapter.inflaterItems();
		plv.getRefreshableView().setAdapter(adapter);
	}
	private void choose2()	{
		flag="2";
		page = 1;
		size=20;
		load(page,size,flag);
		adapter = new BillAdapter(this, history, handler);
		adapter.notifyDataSetChanged();
		adapter.inflaterItems();
		plv.getRefreshableView().setAdapter(adapter);
	}
	private void choose3()	{
		flag="3";
		page = 1;
		size=20;
		load(page,size,flag);
		adapter = new BillAdapter(this, history, handler);
		adapter.notifyDataSetChanged();
		adapter.inflaterItems();
		plv.getRefreshableView().setAdapter(adapter);
	}
	private void choose4()	{
		flag="4";
		page = 1;
		size=20;
		load(page,size,flag);
		adapter = new BillAdapter(this, history, handler);
		adapter.notifyDataSetChanged();
		adapter.inflaterItems();
		plv.getRefreshableView().setAdapter(adapter);
	}
	private void choose5()	{
		flag="0";
		page = 1;
		size=20;
		load(page,size,flag);
		adapter = new BillAdapter(this, history, handler);
		adapter.notifyDataSetChanged();
		adapter.inflaterItems();
		plv.getRefreshableView().setAdapter(adapter);
	}
}
