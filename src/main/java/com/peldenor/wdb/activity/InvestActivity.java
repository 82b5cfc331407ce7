/*
 * Shows the user's investments on two ViewPager pages: items with status "1" or "2" on the first
 * page and status "3" on the second. onCreate shows a loading dialog, starts two posts with state
 * "2" and "3" and builds the pager adapter. Each response builds the list adapter for its page,
 * plus a matching list of ids, then messages the handler, which attaches the pager adapter and
 * dismisses the dialog. Tapping a row opens Manager_DetailActivity with the id at that row's
 * position. Tab rows and page swipes keep the tab colours matched to the current page.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.InvestAdapter_1;
import com.peldenor.wdb.adapter.InvestAdapter_2;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.UserInvested;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestActivity extends Activity implements View.OnClickListener {
	private Dialog dialog;
	@ViewInject(R.id.ll_my_invest_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.tv_my_invest_1)
	private TextView tv_invest_1;
	@ViewInject(R.id.tv_my_invest_2)
	private TextView tv_invest_2;
	@ViewInject(R.id.ll_my_invest_1)
	private LinearLayout ll_invest_1;
	@ViewInject(R.id.ll_my_invest_2)
	private LinearLayout ll_invest_2;
	@ViewInject(R.id.invest_vp)
	private ViewPager invest_vp;
	/**
	 * The two inflated page views, indexes 0 and 1 matching tab order; the pager adapter hands out
	 * these same objects instead of inflating new ones.
	 */
	private ArrayList<View> pageview;
	public List<UserInvested.Inverst> inverstList1;
	public List<UserInvested.Inverst> inverstList2;
	private ListView lv_1;
	private ListView lv_2;
	
	/**
	 * Kept in the same order as adapter_1's rows, so a row position indexes its id directly.
	 */
	private ArrayList<String> idList1 = new ArrayList<String>();
	private ArrayList<String> idList2 = new ArrayList<String>();
	
	private PagerAdapter mPagerAdapter;
	/**
	 * Null until the matching response arrives; instantiateItem attaches a list adapter only when
	 * it already exists.
	 */
	private InvestAdapter_1 adapter_1;
	private InvestAdapter_2 adapter_2;

	/* 数据返回后设置分页并关闭加载框 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			invest_vp.setAdapter(mPagerAdapter);
			invest_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// init first greys both tabs, then the selected one is highlighted.
				public void onPageSelected(int arg0) {
					switch (arg0) {
					case 0:
						init();
						tv_invest_1.setTextColor(getResources().getColor(R.color.topicColor));
						ll_invest_1.setBackgroundColor(getResources().getColor(R.color.list_bg));
						break;
					case 1:
						init();
						tv_invest_2.setTextColor(getResources().getColor(R.color.topicColor));
						ll_invest_2.setBackgroundColor(getResources().getColor(R.color.list_bg));
						break;
					}
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				public void onPageScrollStateChanged(int arg0) {}
			});
			
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest);
		ViewUtils.inject(this);

		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();

		inverstList1 = new ArrayList<UserInvested.Inverst>();
		inverstList2 = new ArrayList<UserInvested.Inverst>();

		ll_return.setOnClickListener(this);
		ll_invest_1.setOnClickListener(this);
		ll_invest_2.setOnClickListener(this);

		// A return of zero is treated as no connection; the two states load independently and
		// their responses may arrive in either order.
		if (NetWorkUtil.isNetworkAvailable(this) != 0) {
			load("2");
			load("3");
		}else {
			Mytoast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			// The message is queued and handled only after onCreate returns, by which time
			// mPagerAdapter below has been assigned.
			handler.sendEmptyMessage(0);
		}
		
		LayoutInflater inflater=getLayoutInflater();
		View view1 = inflater.inflate(R.layout.invest_listview1, null);
		View view2 = inflater.inflate(R.layout.invest_listview2, null);
		
		pageview =new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		
		// instantiateItem returns the page view itself as the key, which is why isViewFromObject
		// compares by identity.
		mPagerAdapter = new PagerAdapter() {
			
			@Override
			public int getCount() {
				return pageview.size();
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}
			@Override
			public Object instantiateItem(View container, final int position) {
				// Each page looks up its ListView inside its own inflated view and binds the list
				// adapter and row click handler for that page.
				switch (position) {
				case 0:
					View v1 = pageview.get(position);
					lv_1 = (ListView) v1.findViewById(R.id.lv_my_invest_1);
					if (adapter_1 != null) {
						lv_1.setAdapter(adapter_1);
					}
					lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(InvestActivity.this, Manager_DetailActivity.class);
							// Relies on idList1 having the same order as adapter_1's rows.
							intent.putExtra("id", idList1.get(position));

							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					});
					break;
				case 1:
					View v2 = pageview.get(position);
					lv_2 = (ListView) v2.findViewById(R.id.lv_my_invest_2);
					if (adapter_2 != null) {
						lv_2.setAdapter(adapter_2);
					}
					lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(InvestActivity.this, Manager_DetailActivity.class);
							intent.putExtra("id", idList2.get(position));

							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					});
					break;
				}

				((ViewPager) container).addView(pageview.get(position));
				return pageview.get(position);
			}
		};
		
	}

	@Override
	public void onClick(View v) {

		// Tab rows highlight only the chosen tab; when the page actually changes and the listener
		// is attached, onPageSelected also greys the other tab through init.
		switch (v.getId()) {
		case R.id.ll_my_invest_return:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			InvestActivity.this.finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;

		case R.id.ll_my_invest_1:
			invest_vp.setCurrentItem(0);
			tv_invest_1.setTextColor(getResources().getColor(R.color.topicColor));
			ll_invest_1.setBackgroundColor(getResources().getColor(R.color.list_bg));
			break;
			
		case R.id.ll_my_invest_2:
			invest_vp.setCurrentItem(1);
			tv_invest_2.setTextColor(getResources().getColor(R.color.topicColor));
			ll_invest_2.setBackgroundColor(getResources().getColor(R.color.list_bg));
			break;
		}
	}

	/**
	 * Resets both tabs to the unselected text and background colours.
	 */
	private void init() {
		tv_invest_1.setTextColor(getResources().getColor(R.color.topicGrey_black));
		ll_invest_1.setBackgroundColor(getResources().getColor(R.color.invest_1));
		tv_invest_2.setTextColor(getResources().getColor(R.color.topicGrey_black));
		ll_invest_2.setBackgroundColor(getResources().getColor(R.color.invest_1));
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		InvestActivity.this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}

	/**
	 * The state is sent with the request and decides which page this response fills. Both lists
	 * are refilled by status, but only the one for this state becomes an adapter, built from a
	 * copy so a later clear by the other response leaves it intact. For example, state "2" with
	 * statuses 1, 3, 2 gives inverstList1 the first and third items; adapter_1 is built from those
	 * two, and idList1 receives their two ids.
	 */
	private void load(final String state) {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				UserInvested bean = GsonUtils.jsonToBean(result, UserInvested.class);
				if (bean != null) {
					if (bean.code == 1) {
						inverstList1.clear();
						inverstList2.clear();
						for (UserInvested.Inverst inverst : bean.data.inverstList) {
							 if(inverst.status.equals("1") || inverst.status.equals("2")){
								 inverstList1.add(inverst);
							 }
							 if(inverst.status.equals("3")){
							 	 inverstList2.add(inverst);
							 }
						}
						if (state.equals("2")) {
							 adapter_1 = new InvestAdapter_1(InvestActivity.this, new ArrayList<UserInvested.Inverst>(inverstList1));
							 for (int i = 0; i < inverstList1.size(); i++) {
								 idList1.add(inverstList1.get(i).id);
							 }
						}
						if (state.equals("3")) {
							 adapter_2 = new InvestAdapter_2(InvestActivity.this, new ArrayList<UserInvested.Inverst>(inverstList2));
							 for (int i = 0; i < inverstList2.size(); i++) {
								 idList2.add(inverstList2.get(i).id);
							 }
						}
					}
				}
				// Sent whatever the outcome, so the dialog closes even when the response did not
				// parse or the code is not 1.
				handler.sendEmptyMessage(0);
			}
		});
		try {
			String url = "http://api.lending.example/mobile/user/userInvested.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("state", state);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
