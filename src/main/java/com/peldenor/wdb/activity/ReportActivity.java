/*
 * Shows a pull-to-refresh list of media items fetched from the getMediaList endpoint. A loading
 * dialog appears on create and is closed through handler message 2, after every parsed response or
 * straight away when there is no network. Pull-down reloads page 1 at the current size. Pull-up
 * raises the size by 20 and reloads page 1 with it, so the whole list is replaced rather than
 * appended to. Tapping a row opens ReportDetailActivity with the URL held in that row.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.ReportContentAdapter;
import com.peldenor.wdb.bean.GetMediaList;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshBase;
import com.peldenor.wdb.view.pullrefresh.PullToRefreshListView;

import java.util.HashMap;

/*
 * 微贷报界面
 */
public class ReportActivity extends Activity implements OnClickListener {

	// ll返回
	@ViewInject(R.id.ll_more_yjfk_return)
	private LinearLayout ll_return;

	// 微贷报列表
	@ViewInject(R.id.lv_more_report)
	private PullToRefreshListView plv;
	@ViewInject(R.id.loading_view)
	protected View loadingView;
	private Dialog dialog;
	private ReportContentAdapter adapter;
	/**
	 * The pagesize sent with every reload. It starts at 20, grows by 20 on each pull-up, and
	 * pull-down keeps it. For example, after two pull-ups the request is page 1 with pagesize 60.
	 */
	private int size = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		ViewUtils.inject(this);
		
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
		ll_return.setOnClickListener(this);

		initData();
		
		plv.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					// The URL is read from the row's view text, so the adapter must fill
					// tv_more_report_url for each item.
					TextView tv_url=(TextView) arg1.findViewById(R.id.tv_more_report_url);
					String url=tv_url.getText().toString();
						Intent intent = new Intent(ReportActivity.this,
								ReportDetailActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				
				load("1",""+size);
				// The refresh indicators are closed right after the request is issued, and
				// onLoaded runs again in the callback on success.
				onLoaded();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 上拉加载
				
					size+=20;
					load("1",""+size);
					onLoaded();
			}
		});
		// A non-zero result from NetWorkUtil counts as connected. Zero shows an error and sends
		// message 2, so the dialog still closes.
		if (NetWorkUtil.isNetworkAvailable(this)!=0) {
			load("1","20");
		}else {
			Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(2);
		}
		
	}
	
	private void initData() {
		
	}
	
	/**
	 * Also passed to ReportContentAdapter. Message 0 enables pull-to-load only, 1 also enables
	 * loading on scroll, and 2 dismisses the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				plv.setPullLoadEnabled(true);// 显示加载更多
				plv.setScrollLoadEnabled(false);
				break;
			case 1:
				plv.setPullLoadEnabled(true);// 显示加载更多
				plv.setScrollLoadEnabled(true);
				break;
			case 2:
				if (dialog!=null) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}

		}
	};
	
	private void onLoaded() {
		dismissLoadingView();
		plv.onPullDownRefreshComplete();
		plv.onPullUpRefreshComplete();
	}

	public void dismissLoadingView() {
		if (loadingView != null)
			loadingView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	

	/**
	 * 获取微贷报列表数据
	 */
	private void load(String page,String pagesize) {
		HttpClientUtil util;
		util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				final GetMediaList bean = GsonUtils.jsonToBean(result,GetMediaList.class);
				
				if (bean!=null) {
					if (bean.code==1) {
						// A new adapter is built for each response, which is what replaces the
						// list contents on every reload.
						adapter=new ReportContentAdapter(ReportActivity.this, bean, handler);
						plv.getRefreshableView().setAdapter(adapter);
						// More than five items enables scroll loading as well. For example, 6
						// items sends message 1, while 5 items sends message 0.
						if (bean.data.helpInfo.item.size()>5) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(0);
						}
						onLoaded();
					} else if (bean.code==0) {
						// Code 0 shows the server's msg; any other code gives no toast.
						Mytoast.makeText(ReportActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}else {
					Mytoast.makeText(ReportActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// Sent after every parsed response, whatever its outcome, so the loading dialog
				// closes.
				handler.sendEmptyMessage(2);
			}
		});
		try {
			String url="http://loan.example/mobile/infomation/getMediaList.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token","nick");
			datas.put("page",page);
			datas.put("pagesize",pagesize);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
