/*
 * Builds the account screen: a three-page ViewPager showing total assets, income and available
 * balance, plus entry rows that open other activities. onCreateView inflates the layout,
 * onActivityCreated looks up views and wires every click to onClick, and onResume calls refresh
 * each time the screen shows. refresh opens a loading dialog and fires several POST requests whose
 * callbacks store their results in the string fields and in SPManager, then post message 0 (attach
 * the adapter, redraw amounts) or message 1 (close the dialog) to the handler. The isBind and
 * isVerify flags from the status request decide which activity the recharge, withdraw, order and
 * VIP rows open.
 */
package com.peldenor.wdb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.BillActivity;
import com.peldenor.wdb.activity.DialogActivity_bind;
import com.peldenor.wdb.activity.DialogActivity_regist;
import com.peldenor.wdb.activity.DistillActivity;
import com.peldenor.wdb.activity.InformationActivity;
import com.peldenor.wdb.activity.InvestActivity;
import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.activity.MyIncomeActivity;
import com.peldenor.wdb.activity.MyPropertyActivity;
import com.peldenor.wdb.activity.OrderActivity;
import com.peldenor.wdb.activity.RechargeActivity;
import com.peldenor.wdb.activity.UnVIPActivity;
import com.peldenor.wdb.activity.VIPActivity;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetInformation;
import com.peldenor.wdb.jsonBean.GetLastMoney;
import com.peldenor.wdb.jsonBean.GetMyIncome;
import com.peldenor.wdb.jsonBean.GetMyProperty;
import com.peldenor.wdb.jsonBean.GetVIPInfo;
import com.peldenor.wdb.jsonBean.Login;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.utils.StringUtils;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: MyFragment
 * @Description: 我的界面Fragment
 * 
 */
public class MyFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Root view inflated in onCreateView; initView and initData call findViewById on it, so they
	 * must not run before onCreateView.
	 */
	private View view;
	private ViewPager viewPager;
	/**
	 * Holds the three page views in adapter order; tv1, tv2 and tv3 point at the amount TextView
	 * inside pages 0, 1 and 2.
	 */
	private ArrayList<View> pageview;

	// 标识选项卡
	private LinearLayout ll_my_selected1, ll_my_selected2, ll_my_selected3;

	// 三个页面中显示金额的TextView
	private TextView tv1, tv2, tv3;

	// 选项卡下面的ImageView
	private ImageView iv_my_selected1, iv_my_selected2, iv_my_selected3;

	// 选项卡下面的TextView
	private TextView tv_my_selected1, tv_my_selected2, tv_my_selected3;

	// 退出登录
	private Button bt_my_logout;

	// 账单界面
	@ViewInject(R.id.tv_refresh)
	private TextView tv_refresh;

	// 个人信息界面
	private LinearLayout ll_my_information;

	// 充值界面
	private LinearLayout ll_my_recharge;

	// 提现界面
	private LinearLayout ll_my_distill;

	// 投资界面
	private LinearLayout ll_my_invest;
	
	// 订单界面
	private LinearLayout ll_my_order;

	// 消息界面
	private LinearLayout ll_my_message;
	
	// 特权专区
	@ViewInject(R.id.ll_my_vip)
	private LinearLayout ll_my_vip;

	/**
	 * Built in initData but attached to the ViewPager only when the handler first receives message
	 * 0.
	 */
	private PagerAdapter mPagerAdapter;

	/**
	 * The one loading dialog refresh shows; message 1 on the handler dismisses it.
	 */
	private Dialog dialog;

	/**
	 * Integer part of each amount, set by the request callbacks and read when the pages are drawn;
	 * null until a response has stored a value.
	 */
	private String total = null;
	private String income = null;
	private String money = null;
	/**
	 * Flags set by load6; the string "0" marks not bound or not verified, and null (no response
	 * yet) takes the same branch as a non-"0" value in onClick.
	 */
	private String isBind = null;
	private String isVerify = null;

	/**
	 * initView must run before initData, because initData sets listeners on the fields initView
	 * fills.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化UI控件
	 * @param
	 */
	private void initView()
	{

		// tv_refresh and ll_my_vip are not looked up here; ViewUtils.inject fills them from their
		// @ViewInject annotations in onCreateView.
		viewPager = (ViewPager) view.findViewById(R.id.my_vp);
		tv_my_selected1 = (TextView) view.findViewById(R.id.tv_my_selected1);
		tv_my_selected2 = (TextView) view.findViewById(R.id.tv_my_selected2);
		tv_my_selected3 = (TextView) view.findViewById(R.id.tv_my_selected3);
		ll_my_selected1 = (LinearLayout) view
				.findViewById(R.id.ll_my_selected1);
		ll_my_selected2 = (LinearLayout) view
				.findViewById(R.id.ll_my_selected2);
		ll_my_selected3 = (LinearLayout) view
				.findViewById(R.id.ll_my_selected3);
		iv_my_selected1 = (ImageView) view.findViewById(R.id.iv_my_selected1);
		iv_my_selected2 = (ImageView) view.findViewById(R.id.iv_my_selected2);
		iv_my_selected3 = (ImageView) view.findViewById(R.id.iv_my_selected3);

		ll_my_information = (LinearLayout) view
				.findViewById(R.id.ll_my_information);

		ll_my_recharge = (LinearLayout) view.findViewById(R.id.ll_my_recharge);

		ll_my_distill = (LinearLayout) view.findViewById(R.id.ll_my_distill);

		ll_my_invest = (LinearLayout) view.findViewById(R.id.ll_my_invest);
		
		ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
		
		
		ll_my_message = (LinearLayout) view.findViewById(R.id.ll_my_message);
		
		bt_my_logout = (Button) view.findViewById(R.id.bt_my_logout);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化事件，为控件绑定事件
	 * @param
	 */
	private void initData()
	{
		// Every control shares this fragment as listener, so onClick tells them apart by view id.
		ll_my_selected1.setOnClickListener(this);
		ll_my_selected2.setOnClickListener(this);
		ll_my_selected3.setOnClickListener(this);
		iv_my_selected1.setOnClickListener(this);
		iv_my_selected2.setOnClickListener(this);
		iv_my_selected3.setOnClickListener(this);
		bt_my_logout.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		ll_my_information.setOnClickListener(this);
		ll_my_recharge.setOnClickListener(this);
		ll_my_distill.setOnClickListener(this);
		ll_my_invest.setOnClickListener(this);
		ll_my_order.setOnClickListener(this);
		ll_my_message.setOnClickListener(this);
		ll_my_vip.setOnClickListener(this);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent because the adapter adds and removes them from the ViewPager
		// itself.
		View view1 = inflater.inflate(R.layout.my_picture1, null);
		View view2 = inflater.inflate(R.layout.my_picture2, null);
		View view3 = inflater.inflate(R.layout.my_picture3, null);

		// Each page layout reuses the id tv_my_money, so the lookup is done separately in each
		// page view.
		tv1 = (TextView) view1.findViewById(R.id.tv_my_money);
		tv2 = (TextView) view2.findViewById(R.id.tv_my_money);
		tv3 = (TextView) view3.findViewById(R.id.tv_my_money);

		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);

		// Pages are never recreated: instantiateItem adds the stored view and destroyItem only
		// removes it from the container, so pageview keeps them for reuse.
		mPagerAdapter = new PagerAdapter()
		{
			// 获取当前窗体界面数
			@Override
			public int getCount()
			{
				return pageview.size();
			}

			// 判断是否由对象生成界面
			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;
			}

			// 销毁position位置的界面
			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(pageview.get(position));
			}

			// 初始化position位置的界面
			@Override
			public Object instantiateItem(View container, int position)
			{

				// Only pages 0 and 1 get a click handler, opening the property and income screens;
				// page 2 has none. The listener is set again each time the page is instantiated,
				// replacing the earlier one.
				switch (position)
				{
				case 0:
					View v1 = pageview.get(position);
					v1.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getActivity(),
									MyPropertyActivity.class);
							startActivity(intent);
							getActivity()
									.overridePendingTransition(
											R.anim.slide_left_in,
											R.anim.slide_left_out);
						}
					});
					break;
				case 1:
					View v2 = pageview.get(position);
					v2.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getActivity(),
									MyIncomeActivity.class);
							startActivity(intent);
							getActivity()
									.overridePendingTransition(
											R.anim.slide_left_in,
											R.anim.slide_left_out);
						}
					});
					break;
				}
				((ViewPager) container).addView(pageview.get(position));

				// Returning the view makes it the key object that isViewFromObject compares
				// against.
				return pageview.get(position);
			}
		};
		
		// Requests total assets, income and balance; each callback stores its field and posts
		// message 0, which redraws the amounts.
		load3();
		load4();
		load1();
		
		// Writes whatever amounts the fields already hold; a null field is skipped, and an empty
		// string shows as "0元". A non-empty total or income goes through StringUtils.addSign with
		// "," and 3 before "元" is appended.
		if(total != null && tv1 != null)
		{
			if(total.length() <= 0)
			{
				tv1.setText("0元");
			}
			else
			{
				tv1.setText(StringUtils.addSign(total, ",", 3) + "元");
			}
			
		}
		if(income != null && tv2 != null)
		{
			if(income.length() <= 0)
			{
				tv2.setText("0元");
			}
			else
			{
				tv2.setText(StringUtils.addSign(income, ",", 3) +"元");
				
			}
		}
		if(money != null && tv3 != null)
		{
			if(money.length() <= 0)
			{
				tv3.setText("0元");
			}
			else
			{
				// The balance is shown as stored, without StringUtils.addSign, unlike total and
				// income.
				tv3.setText(money +"元");
				
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view; inject must
		// follow so the annotated fields resolve against this view.
		view = inflater.inflate(R.layout.my_layout, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.tv_refresh:
		{
			Intent intent_bill = new Intent(getActivity(), BillActivity.class);
			startActivity(intent_bill);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
			break;
		// Each tab click clears all three indicators and label colours, then highlights only the
		// chosen tab and moves the pager.
		case R.id.ll_my_selected1:
			initImageView();
			initTextView();
			viewPager.setCurrentItem(0);
			iv_my_selected1.setVisibility(View.VISIBLE);
			tv_my_selected1.setTextColor(getResources().getColor(
					R.color.topicColor));
			break;
		case R.id.ll_my_selected2:
			initImageView();
			initTextView();
			viewPager.setCurrentItem(1);
			iv_my_selected2.setVisibility(View.VISIBLE);
			tv_my_selected2.setTextColor(getResources().getColor(
					R.color.topicColor));
			break;
		case R.id.ll_my_selected3:
			initImageView();
			initTextView();
			viewPager.setCurrentItem(3);
			iv_my_selected3.setVisibility(View.VISIBLE);
			tv_my_selected3.setTextColor(getResources().getColor(
					R.color.topicColor));
			break;
		// With no network, only a toast is shown. If isVerify is "0" the registration dialog
		// opens; otherwise load5 asks the server and its callback picks the VIP or non-VIP screen.
		case R.id.ll_my_vip:
			// 判断网络连接状态
			int netType = NetWorkUtil.isNetworkAvailable(getActivity());
			if (netType != 0)
			{
				if (isVerify != null && isVerify.equals("0"))
				{
					Intent intent = new Intent(getActivity(),
							DialogActivity_regist.class);
					startActivity(intent);
				}
				else{
					load5();
				}
				
			}
			else
			{
				Mytoast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Unlike the VIP row, a missing network here only shows a toast; the information screen
		// still opens.
		case R.id.ll_my_information:
		{
			// 判断网络连接状态，无网络时仅提示，仍然进入界面
			if (NetWorkUtil.isNetworkAvailable(getActivity()) == 0)
			{
				Mytoast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT)
						.show();
			}

			Intent intent_information = new Intent(getActivity(),
					InformationActivity.class);
			startActivity(intent_information);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
			break;
		case R.id.ll_my_recharge:
			// Unverified users (isVerify "0") get the registration dialog instead of the recharge
			// screen.
			if (isVerify != null && isVerify.equals("0"))
			{
				Intent intent = new Intent(getActivity(),
						DialogActivity_regist.class);
				startActivity(intent);
			}
			else
			{
				Intent intent_recharge = new Intent(getActivity(),
						RechargeActivity.class);
				startActivity(intent_recharge);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.ll_my_distill:

			// Unbound accounts are sent to registration first if also unverified, otherwise to the
			// bind dialog. Any other isBind value, including null, opens the withdraw screen.
			if (isBind != null && isBind.equals("0"))
			{
				if (isVerify != null && isVerify.equals("0"))
				{
					Intent intent = new Intent(getActivity(),
							DialogActivity_regist.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(),
							DialogActivity_bind.class);
					startActivity(intent);
				}
			}
			else
			{
				Intent intent_distill = new Intent(getActivity(),
						DistillActivity.class);
				startActivity(intent_distill);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}

			break;
		case R.id.ll_my_invest:
			Intent intent_invest = new Intent(getActivity(),
					InvestActivity.class);
			startActivity(intent_invest);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
			
		// Same verification gate as recharge, leading to the order screen.
		case R.id.ll_my_order:
			if (isVerify != null && isVerify.equals("0"))
			{
				Intent intent = new Intent(getActivity(),
						DialogActivity_regist.class);
				startActivity(intent);
			}
			else
			{
				Intent intent_order = new Intent(getActivity(),
						OrderActivity.class);
				startActivity(intent_order);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
			
		case R.id.ll_my_message:
			
			// Shows a notice only; no screen is opened.
			Mytoast.makeText(getActivity(), "该功能将在后续版本开放", Toast.LENGTH_SHORT).show();
			
			break;
		
		case R.id.bt_my_logout:
			// Removing IsLogin and committing clears the login flag before LoginActivity starts;
			// finishing the host activity keeps the user from going back to this screen.
			SPManager.remove("IsLogin");
			SPManager.EditCommit();
			Intent intent_logout = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent_logout);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			getActivity().finish();
			break;
		}
	}

	/**
	 * Runs on every onResume: resets the pager to the first tab, shows the loading dialog and
	 * fires all account requests again.
	 */
	private void refresh()
	{
		// Only one dialog reference is kept, so an earlier one is dismissed before being replaced;
		// otherwise it would stay on screen with no way to close it.
		if (dialog != null)
		{
			dialog.dismiss();
		}
		dialog = MyProgressDialog.createLoadingDialog(getActivity(), "信息加载中，请稍候……");
		dialog.show();
		initImageView();
		initTextView();
		viewPager.setCurrentItem(0);
		iv_my_selected1.setVisibility(View.VISIBLE);
		tv_my_selected1.setTextColor(getResources().getColor(R.color.topicColor));

		// load2 logs in again and calls load1 from its callback, so the balance query runs only
		// after the new sessionId has been stored.
		load2();
		
		load3();
		load4();
		// load6 updates isBind and isVerify but posts no message, so the new flags take effect
		// only on later clicks.
		load6();
		
		// Redraws from the values left by earlier responses, so the amounts are visible while the
		// new requests are pending.
		if (money != null)
		{
			tv3.setText(money + "元");
		}
		if (total != null && tv1 != null)
		{
			tv1.setText(StringUtils.addSign(total, ",", 3) + "元");
		}
		if (income != null && tv2 != null)
		{
			tv2.setText(StringUtils.addSign(income, ",", 3) + "元");
		}
	}

	/**
	 * @Title: initImageView
	 * @Description: 初始化三个ImageView
	 * @param
	 */
	private void initImageView()
	{
		// Callers always follow this with making a single indicator visible, so exactly one tab
		// appears selected.
		iv_my_selected1.setVisibility(View.INVISIBLE);
		iv_my_selected2.setVisibility(View.INVISIBLE);
		iv_my_selected3.setVisibility(View.INVISIBLE);
	}

	/**
	 * @Title: initTextView
	 * @Description: 初始化三个TextView
	 * @param
	 */
	private void initTextView()
	{
		// Resets all labels to the normal colour; the caller then sets the selected one to
		// topicColor.
		tv_my_selected1.setTextColor(getResources().getColor(R.color.my_text));
		tv_my_selected2.setTextColor(getResources().getColor(R.color.my_text));
		tv_my_selected3.setTextColor(getResources().getColor(R.color.my_text));
	}

	// 0：数据已返回，更新页面；1：关闭加载对话框
	private Handler handler = new Handler()
	{
		// Handler() with no looper argument processes messages on the looper of the thread that
		// built the fragment, so views are touched from that thread and not from the request
		// callbacks.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				// Attaches the adapter only on the first message 0; later messages find an adapter
				// already set and skip this step.
				if (mPagerAdapter != null && viewPager != null && viewPager.getAdapter() == null)
				{
					viewPager.setAdapter(mPagerAdapter);
				}
				// Installed on every message 0, each time replacing the previous listener, so
				// swipes keep the tab highlight in line with the page.
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

					@Override
					public void onPageSelected(int position)
					{

						// Page position maps to the tab with the same index: 0 to tab 1, 1 to tab
						// 2, 2 to tab 3.
						switch (position)
						{
						case 0:
							initImageView();
							initTextView();
							iv_my_selected1.setVisibility(View.VISIBLE);
							tv_my_selected1.setTextColor(getResources()
									.getColor(R.color.topicColor));

							break;
						case 1:
							initImageView();
							initTextView();
							iv_my_selected2.setVisibility(View.VISIBLE);
							tv_my_selected2.setTextColor(getResources()
									.getColor(R.color.topicColor));

							break;
						case 2:
							initImageView();
							initTextView();
							iv_my_selected3.setVisibility(View.VISIBLE);
							tv_my_selected3.setTextColor(getResources()
									.getColor(R.color.topicColor));
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2)
					{

					}

					@Override
					public void onPageScrollStateChanged(int arg0)
					{

					}
				});

				// Every request callback posts message 0, so whichever response arrives last
				// redraws all three amounts from the fields.
				if (total != null && tv1 != null)
				{
					tv1.setText(StringUtils.addSign(total, ",", 3) + "元");
				}
				if (income != null && tv2 != null)
				{
					tv2.setText(StringUtils.addSign(income, ",", 3) + "元");
				}
				if (money != null && tv3 != null)
				{
					tv3.setText(money + "元");
				}
				break;
			// Sent by load4 on every response, so the loading dialog closes even when the income
			// response fails to parse.
			case 1:
				if (dialog != null)
				{
					dialog.dismiss();
				}
				break;
			}

		}
	};

	// 每次界面显示时刷新数据
	@Override
	public void onResume()
	{
		// refresh runs before super.onResume, so the dialog and requests start as soon as the
		// screen returns.
		refresh();
		super.onResume();
	}

	/**
	 * @Title: load1
	 * @Description: 查询账户余额
	 * @param
	 */
	private void load1()
	{
		// Queries the available balance with the session id stored by load2; on code 1 it keeps
		// the integer part and posts message 0. Any other code changes nothing.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				GetLastMoney bean = GsonUtils.jsonToBean(result,
						GetLastMoney.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					case 1:
						// The regex splits on a literal dot: availBalance "1234.56" gives s[0] =
						// "1234", and a value with no dot is kept whole.
						String[] s = bean.data.availBalance.split("\\.");
						money = s[0];
						// Also saved under lastmoney so other screens can read the last balance
						// without a request.
						SPManager.setString("lastmoney", money);
						SPManager.EditCommit();
						handler.sendEmptyMessage(0);
						break;
					}
				}
			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/pay/chinapnr/queryBalanceBg.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("JSESSIONID", SPManager.getString("sessionId", null));
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @Title: load3
	 * @Description: 查询账户总资产
	 * @param
	 */
	private void load3()
	{
		// On code 1 it stores the integer part of the account total and posts message 0; any other
		// code sets total to "0" without posting, so the change shows only at the next redraw.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				GetMyProperty bean = GsonUtils.jsonToBean(
						result, GetMyProperty.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					
					case 1:
						String[] s = bean.data.actInfo.total.split("\\.");
						total = s[0];
						// Saved under totalmoney next to the in-memory field.
						SPManager.setString("totalmoney", total);
						SPManager.EditCommit();
						handler.sendEmptyMessage(0);
						break;
					default:
						total = "0";
						break;
					}
				}
			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/mobile/user/getAccountInfo.json";
			HashMap<String, String> datas = new HashMap<String, String>();

			datas.put("mobile", SPManager.getString("username", null));
			datas.put("token", "YOUR_API_TOKEN");
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @Title: load4
	 * @Description: 查询我的收益
	 * @param
	 */
	private void load4()
	{
		// Income lookup; this is the one callback that also drives message 1, so the loading
		// dialog's closing depends on this response arriving.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				GetMyIncome bean = GsonUtils.jsonToBean(result,
						GetMyIncome.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					
					case 1:
						// Same integer-part cut as the other amounts: "88.20" gives "88".
						String[] s = bean.data.info.total.split("\\.");
						income = s[0];
						SPManager.setString("myincome", income);
						SPManager.EditCommit();
						handler.sendEmptyMessage(0);
						handler.sendEmptyMessage(1);
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(1);
				}
				// Sent even when the bean is null, so at least one message 1 reaches the handler
				// on every response.
				handler.sendEmptyMessage(1);

			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/mobile/user/myIncome.json";
			HashMap<String, String> datas = new HashMap<String, String>();

			datas.put("mobile", SPManager.getString("username", null));
			datas.put("token", "YOUR_API_TOKEN");
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @Title: load2
	 * @Description: 登录方法
	 * @param
	 */
	private void load2()
	{
		// Logs in with the stored username and password; on code 1 the returned sessionId replaces
		// the stored one.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				Login bean = GsonUtils.jsonToBean(result, Login.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					
					case 1:
						SPManager.setString("sessionId",
								bean.data.userInfo.sessionId);
						SPManager.EditCommit();
						break;
					default:
						break;
					}

				}
				// Runs whether or not login succeeded, so load1 then uses whatever sessionId is
				// stored.
				load1();
			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/mobile/user/login.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("password", SPManager.getString("mypassword", null));
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Title: load5
	 * @Description: 查询特权状态
	 * @param
	 */
	private void load5()
	{
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				// The response can arrive after the fragment has left its activity; getActivity()
				// is then null, and building the Intent or calling overridePendingTransition would
				// fail.
				if (getActivity() == null)
				{
					return;
				}
				GetVIPInfo bean = GsonUtils.jsonToBean(result,
						GetVIPInfo.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					
					case 1:
						
						// Type "3" opens VIPActivity with endTime passed as the deadline extra;
						// any other type opens UnVIPActivity.
						if(bean.data.info.type.equals("3")){
							Intent intent = new Intent(getActivity(), VIPActivity.class);
							intent.putExtra("deadline", bean.data.info.endTime);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_left_in, R.anim.slide_left_out);
						}
						else{
							Intent intent = new Intent(getActivity(), UnVIPActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_left_in, R.anim.slide_left_out);
						}
						
						break;
						
					case 0:
						// Code 0 shows the server's message as a toast, and no screen is opened.
						Mytoast.makeText(getActivity(), bean.msg, Toast.LENGTH_SHORT).show();
					default:
						break;
					}

				}
			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/mobile/user/isVip.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "YOUR_API_TOKEN");
			datas.put("mobile", SPManager.getString("username", null));
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: load6
	 * @Description: 检查状态
	 * @param
	 */
	private void load6()
	{
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData()
		{

			@Override
			public void OnGetData(String result)
			{
				GetInformation bean = GsonUtils.jsonToBean(
						result, GetInformation.class);

				if (bean != null)
				{
					switch (bean.code)
					{
					case 1:
						// The server field isBand is stored under the key isBand and also copied
						// into isBind, which onClick reads.
						SPManager.setString("isBand", bean.data.info.isBand);
						SPManager.setString("isVerify",
								bean.data.info.isVerify);
						SPManager.EditCommit();
						isBind = bean.data.info.isBand;
						isVerify = bean.data.info.isVerify;
						break;

					}
				}
			}
		});

		try
		{

			// 调用方法连接网络
			String url = "http://p2p.example/mobile/user/checkStatus.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("token", "YOUR_API_TOKEN");
			util.postRequest(url, datas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
