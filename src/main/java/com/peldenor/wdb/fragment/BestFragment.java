/*
 * Shows one featured product. onCreateView inflates the layout and shows a loading dialog. Three
 * POST requests then run in a fixed chain, each started from the previous one's callback: banner
 * images first, then platform totals, then the product offer. flag records that the first response
 * arrived and gates the detail and buy actions. The product response fills the labels and keeps
 * bean, id, name, rest and persent for later clicks. Any message to handler closes the current
 * dialog, a second handler animates the round progress bar up to persent, and the refresh label
 * reruns only the product request.
 */
package com.peldenor.wdb.fragment;

import static android.widget.Toast.LENGTH_SHORT;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.activity.Manager_DetailActivity;
import com.peldenor.wdb.activity.QuickSpendActivity;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetImage;
import com.peldenor.wdb.jsonBean.GetTotal;
import com.peldenor.wdb.jsonBean.Recommend;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.MyUtils;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.utils.StringUtils;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;
import com.peldenor.wdb.view.best.RollViewPager;
import com.peldenor.wdb.view.best.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Sold share times 100, truncated, set by load. Both the progress animation target and the
	 * sold-out check read it.
	 */
	private int persent;
	@ViewInject(R.id.rl_best_cp)
	private RelativeLayout rl_best_cp;
	@ViewInject(R.id.tv_best_users)
	private TextView tv_best_users;
	@ViewInject(R.id.tv_best_count)
	private TextView tv_best_count;
	@ViewInject(R.id.best_ll_rollview)
	private LinearLayout best_ll_rollview;
	@ViewInject(R.id.best_dots_ll)
	private LinearLayout best_dots_ll;
	private ArrayList<View> dotList;
	private RollViewPager mViewPager;
	private List<String> piclist = null;
	@ViewInject(R.id.tv_best_date)
	private TextView tv_best_date;
	@ViewInject(R.id.tv_best_rate)
	private TextView tv_best_rate;
	@ViewInject(R.id.tv_best_total)
	private TextView tv_best_total;
	@ViewInject(R.id.tv_best_start)
	private TextView tv_best_start;
	@ViewInject(R.id.btn_best_buy)
	private Button btn_best_buy;
	@ViewInject(R.id.tv_refresh)
	private TextView tv_refresh;
	@ViewInject(R.id.best_roundProgressBar)
	private RoundProgressBar best_roundProgressBar;
	private String date, rate, start;
	private String name = "", rest = "";
	private Recommend bean;
	private String id;
	private Dialog dialog;
	/**
	 * flag turns true when the image response arrives, whatever its content. IsLogin is reread
	 * from SPManager on every buy click.
	 */
	private Boolean flag = false, IsLogin;
	// 更新进度条
		Handler updateBarHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each message carries the next progress value in arg1. Once that value reaches
				// persent the loop stops; otherwise updateThread is posted again to produce the
				// next step. With persent 37, the bar shows 2, 4, … 36 and then 38, which ends the
				// loop.
				best_roundProgressBar.setProgress(msg.arg1);
				if (msg.arg1 >= persent) {
					updateBarHandler.removeCallbacks(updateThread);
				} else {
					updateBarHandler.post(updateThread);
				}
			}
		};

	/**
	 * Initial runnable. load replaces it with a fresh one before each animation, so the counter
	 * restarts at zero.
	 */
	Runnable updateThread = getThread();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The injected fields are filled in onCreateView, so the views initData touches already
		// exist here.
		initData();
	}

	private void initView() {
		// A failed or unparsable image response leaves piclist null, and no banner is built.
		if (piclist != null) {
			initDot(piclist.size());
			// 初始化广告栏对象
			mViewPager = new RollViewPager(getActivity(), dotList,
					R.drawable.dot_focus, R.drawable.dot_normal,
					new RollViewPager.OnPagerClickCallback() {
						@Override
						public void onPagerClick(int position) {

						}
					});
			// 设置广告栏对象的宽高
			mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// 设置广告栏的内容
			mViewPager.setUriList(piclist);
			mViewPager.startRoll();
			// The old banner is removed before the new one is added, so repeated calls never stack
			// pagers.
			best_ll_rollview.removeAllViews();
			// 把广告栏对象加到视图上去
			best_ll_rollview.addView(mViewPager);
		}

	}

	/**
	 * 获取网络图片对象集合
	 */
	private void loagImage() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String result) {
				GetImage image = GsonUtils.jsonToBean(result, GetImage.class);
				// Set before the result is checked, so even an unparsable image response enables
				// the detail and buy actions.
				flag = true;
				if (image != null) {
					piclist = image.data.img;
				}
				initView();
				// Starting the totals request from inside this callback keeps the requests
				// strictly in order.
				loadAll();
			}
		});
		try {
			String uri = "http://app.example/mobile/offer/image.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "TOKEN_PLACEHOLDER");
			util.postRequest(uri, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 加载投资总额和人数
	 */
	private void loadAll() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String result) {
				GetTotal total = GsonUtils.jsonToBean(result, GetTotal.class);
				if (total != null) {
					if (total.code == 1) {
						tv_best_count.setText(total.data.info.sumMoney + "元");
						tv_best_users.setText(total.data.info.num);
						// Closes the dialog early when totals succeed. load's callback closes it
						// again in every branch, which covers failed totals.
						handler.sendEmptyMessage(0);
					}
				}
				// Runs whether or not the totals parsed, so the product request always follows.
				load();
			}
		});
		try {
			String uri = "http://app.example/mobile/offer/getTotal.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "TOKEN_PLACEHOLDER");
			util.postRequest(uri, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its what value, dismisses whichever dialog was assigned
			// last.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Each call builds a runnable with its own counter i. Every run adds 2 and sends the result,
	 * or sends 0 when persent is 0, so a product with nothing sold stops after the first message.
	 */
	private Runnable getThread() {
		return new Runnable() {
			int i = 0;

			@Override
			public void run() {
				i = i + 2;
				Message msg = updateBarHandler.obtainMessage();
				if (persent == 0) {
					msg.arg1 = 0;
				} else {
					msg.arg1 = i;
				}
				updateBarHandler.sendMessage(msg);
			}
		};
	}

	private void initData() {
		// A zero result means no network: only a toast shows, the chain never starts and flag
		// stays false, so detail and buy later show the network-error toast.
		if (NetWorkUtil.isNetworkAvailable(getActivity()) != 0) {
			loagImage();
		} else {
			Mytoast.makeText(getActivity(), "网络连接错误", LENGTH_SHORT).show();
		}
		rl_best_cp.setOnClickListener(this);
		btn_best_buy.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.best_layout, container, false);
		// Fills the @ViewInject fields from the inflated layout. Every later field access depends
		// on this running first.
		ViewUtils.inject(this, view);
		// Shown now and closed by handler once responses in the chain come back.
		dialog = MyProgressDialog.createLoadingDialog(getActivity(), "信息加载中，请稍后……");
		dialog.show();
		return view;
	}

	/**
	 * 初始化底部点
	 */
	private void initDot(int size) {
		// 存放点点
		dotList = new ArrayList<View>();
		// 移除底部view对象
		best_dots_ll.removeAllViews();
		// One dot per banner picture, 6dp square via MyUtils.dip2px with 20-pixel side margins.
		// The first dot starts focused, and RollViewPager receives the list with the focus and
		// normal drawables.
		for (int i = 0; i < size; i++) {

			// 底部显示的点点对象
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyUtils.dip2px(
					getActivity(), 6), MyUtils.dip2px(getActivity(), 6));
			params.setMargins(20, 0, 20, 0);

			View m = new View(getActivity());
			// 第一个点点高亮显示
			if (i == 0) {
				m.setBackgroundResource(R.drawable.dot_focus);
			} else {
				// 其他的默认
				m.setBackgroundResource(R.drawable.dot_normal);

			}
			m.setLayoutParams(params);
			// 添加点
			best_dots_ll.addView(m);
			// 保存点
			dotList.add(m);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			// A new dialog replaces the field, so handler dismisses this one when load answers.
			// Banner and totals are not fetched again.
			dialog = MyProgressDialog.createLoadingDialog(getActivity(), "信息加载中，请稍后……");
			dialog.show();
			load();
			break;
		case R.id.rl_best_cp:// 查看产品详情
			if (flag) {
				getBestDetail();
			} else {
				Mytoast.makeText(getActivity(), "网络异常", LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_best_buy:
			// An empty date, for example before a successful load has filled the label, makes the
			// buy click do nothing, even after the login and flag checks pass.
			date = StringUtils.getNum(tv_best_date.getText().toString().trim());
			// A user who is not logged in is sent to LoginActivity, whatever the state of flag.
			IsLogin = SPManager.getBoolean("IsLogin", false);
			if (IsLogin) {
				if (flag) {
					if (date != null && date.length() != 0) {

						// A persent of 100 or more counts as sold out.
						if (persent < 100) {
							Intent intent = new Intent(getActivity(),
									QuickSpendActivity.class);
							rate = StringUtils.deleteSign(tv_best_rate
									.getText().toString().trim(), "%");
							start = StringUtils.getNum(tv_best_start.getText()
									.toString().trim());

							// id stays null until load succeeds; in that case the extra is left
							// out.
							if (id != null) {
								intent.putExtra("id", id);
							}
							intent.putExtra("date", date);
							intent.putExtra("start", start);
							intent.putExtra("rate", rate);
							intent.putExtra("saling", rest);
							intent.putExtra("name", name);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_left_in, R.anim.slide_left_out);
						} else {// 产品已售罄
							Mytoast.makeText(getActivity(), "该产品已售罄",
									LENGTH_SHORT).show();
						}

					}
				} else {
					Mytoast.makeText(getActivity(), "网络异常", LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				// 动画效果
				getActivity().overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到详情
	 */
	private void getBestDetail() {
		// Does nothing while bean is null, that is, before the product response has parsed.
		if (bean != null) {
			if (bean.code == 1) {
				Intent intent = new Intent(getActivity(),
						Manager_DetailActivity.class);
				start = StringUtils.getNum(tv_best_start.getText().toString()
						.trim());
				intent.putExtra("start", start);
				intent.putExtra("type", bean.data.proInfo.type);
				intent.putExtra("id", bean.data.proInfo.itemid);
				intent.putExtra("best", "best");
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			} else {
				Mytoast.makeText(getActivity(), bean.msg, LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取信息并填入
	 */
	private void load() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String result) {
				bean = GsonUtils.jsonToBean(result, Recommend.class);
				if (bean != null) {
					if (bean.code == 1) {
						// The sold share arrives as a fraction string, so "0.375" becomes 37.5 and
						// truncates to 37.
						persent = (int) (Float.parseFloat(bean.data.proInfo.persent) * 100);
						tv_best_rate.setText(bean.data.proInfo.yearrate + "%");
						tv_best_date.setText("期限：" + bean.data.proInfo.deadline
								+ "天");
						tv_best_start.setText("起投金额：" + bean.data.proInfo.minpay
								+ "元");
						// Integer division gives the total in units of 10,000 without rounding:
						// "1250000" shows as 125万元 and "15000" as 1万元.
						tv_best_total.setText("项目总额："
								+ Integer.parseInt(bean.data.proInfo.total)
								/ 10000 + "万元");
						rest = bean.data.proInfo.rest;
						name = bean.data.proInfo.name;
						id = bean.data.proInfo.itemid;
						// A fresh runnable restarts the counter at 0, so every refresh animates
						// the bar from the start.
						updateThread = getThread();
						updateBarHandler.post(updateThread);
						handler.sendEmptyMessage(0);
					} else {
						// A non-success code clears the four product labels, which also makes the
						// next buy click find an empty date.
						tv_best_rate.setText(null);
						tv_best_date.setText(null);
						tv_best_start.setText(null);
						tv_best_total.setText(null);
						handler.sendEmptyMessage(0);
					}
				} else {
					// Every outcome sends message 0, so the loading dialog closes.
					handler.sendEmptyMessage(0);
				}
			}
		});
		try {
			String uri = "http://app.example/mobile/offer/prooffer.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "TOKEN_PLACEHOLDER");
			// The featured product is always requested as product 1.
			datas.put("proId", "1");
			util.postRequest(uri, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
