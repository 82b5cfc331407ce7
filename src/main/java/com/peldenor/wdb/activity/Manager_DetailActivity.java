/*
 * Shows one investment product fetched from the server by the "id" extra and routes the user to
 * related screens. initView reads the intent extras, wires the click listeners, shows a loading
 * dialog and starts the VIP lookup in load5. initData then calls getProductDetail, whose callback
 * stores the product fields, fills the views, may stamp a sold or repayment image, and starts a
 * progress-bar animation. In that animation a Runnable and updateBarHandler post to each other
 * until the bar reaches sold_num. handler dismisses the loading dialog after every detail
 * response, and onResume fetches the detail again from the third flog increment on.
 */
package com.peldenor.wdb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetProDetail;
import com.peldenor.wdb.jsonBean.GetVIPInfo;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.StringUtils;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class Manager_DetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.rl_manager_detail_xmzl)
	private RelativeLayout rl_manager_detail_xmzl;
	@ViewInject(R.id.rl_manager_detail_flyjs)
	private RelativeLayout rl_manager_detail_flyjs;
	@ViewInject(R.id.rl_manager_detal_return)
	private RelativeLayout rl_manager_detal_return;
	@ViewInject(R.id.rl_manager_detail_tzjl)
	private RelativeLayout rl_manager_detail_tzjl;
	@ViewInject(R.id.ib_manager_detail_cal)
	private ImageButton ib_manager_detail_cal;
	@ViewInject(R.id.iv_Already_sold)
	private ImageView iv_manager_detail_sold;
	@ViewInject(R.id.tv_manager_detail_title)
	private TextView tv_manager_detail_title;
	@ViewInject(R.id.tv_manager_detail_sum)
	private TextView tv_manager_detail_sum;
	@ViewInject(R.id.tv_manager_detail_soldPer)
	private TextView tv_manager_detail_soldPer;
	@ViewInject(R.id.tv_manager_detail_rest_num)
	private TextView tv_manager_detail_rest_num;
	@ViewInject(R.id.tv_manager_detail_rate_num)
	private TextView tv_manager_detail_rate_num;
	@ViewInject(R.id.tv_manager_detail_date_num)
	private TextView tv_manager_detail_date_num;
	@ViewInject(R.id.tv_manager_start_invest_num)
	private TextView tv_manager_start_invest_num;
	@ViewInject(R.id.tv_manager_detail_buys)
	private TextView tv_manager_detail_buys;
	@ViewInject(R.id.tv_manager_detail_kindCount)
	private TextView tv_manager_detail_kindCount;
	@ViewInject(R.id.tv_manager_detail_allKindCount)
	private TextView tv_manager_detail_allKindCount;
	@ViewInject(R.id.tv_manager_detail_repayStatus)
	private TextView tv_manager_detail_repayStatus;
	@ViewInject(R.id.tv_manager_detail_historyProject)
	private TextView tv_manager_detail_historyProject;
	@ViewInject(R.id.tv_manager_detail_maxTerm)
	private TextView tv_manager_detail_maxTerm;
	@ViewInject(R.id.tv_manager_detail_ahead)
	private TextView tv_manager_detail_ahead;
	@ViewInject(R.id.btn_manager_detail_buy)
	private Button btn_manager_detail_buy;
	@ViewInject(R.id.pb_manager_detail)
	private ProgressBar pb_manager_detail;
	@ViewInject(R.id.tv_manager_detail_end_time)
	private TextView tv_manager_detail_end_time;
	@ViewInject(R.id.tv_manager_detail_refresh)
	private TextView tv_manager_detail_refresh;

	Intent intent;

	private String yearrate;
	private String peroid;
	private String miniamount;
	private GetProDetail proDetail;

	private String total;
	private String saled;
	private float saledPer;
	private String saling;

	private String proid;
	private String buys;
	private String kindCount;
	private String allKindCount;
	private String repayStatus;
	private String historyProject;
	private String maxTerm;
	private String ahead;
	private String enddate;

	/**
	 * best, type, id and status are overwritten in initView by getStringExtra, so each becomes
	 * null when the caller omits that extra; the later code checks best and status for null.
	 */
	private String best = "1";

	private String type = "2";
	private String id = "1";
	private String status = "-1";
	private Boolean IsLogin;

	private Dialog dialog;
	/**
	 * Only the load5 callback writes this flag, and only ever to true, so judge sees false until
	 * that response arrives.
	 */
	private Boolean isVip = false;

	/**
	 * flog is incremented once by initData and once per onResume, so the refetch in onResume only
	 * runs once the count passes 2, skipping the early calls that happen alongside the first load.
	 */
	private int flog = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_manager_detal);
		ViewUtils.inject(this);
		// The dialog is dismissed through handler once the detail response arrives, even when that
		// response fails to parse.
		dialog = MyProgressDialog.createLoadingDialog(this, "信息加载中，请稍后……");
		dialog.show();

		intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getStringExtra("id");
		status = intent.getStringExtra("status");
		best = intent.getStringExtra("best");

		ib_manager_detail_cal.setOnClickListener(this);
		btn_manager_detail_buy.setOnClickListener(this);
		rl_manager_detal_return.setOnClickListener(this);
		rl_manager_detail_tzjl.setOnClickListener(this);
		rl_manager_detail_xmzl.setOnClickListener(this);
		rl_manager_detail_flyjs.setOnClickListener(this);
		tv_manager_detail_refresh.setOnClickListener(this);

		load5();
	}

	@Override
	public void initData() {
		getProductDetail();
		flog++;
	}

	private void getProductDetail() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			// The bitmap belongs to this callback instance, and each getProductDetail call builds
			// a new callback, so a refresh starts with no bitmap.
			private Bitmap bitmap = null;

			@Override
			public void OnGetData(String result) {
				// A null bean leaves every view as it was, but the dialog is still dismissed at
				// the end.
				proDetail = GsonUtils.jsonToBean(result, GetProDetail.class);
				if (proDetail != null) {
					setNeededDetail();
					tv_manager_detail_title.setText(proDetail.data.proInfo.name);
					// The amount is parsed as a double and the int cast truncates it, so
					// "12500.75" is formatted from "12500".
					tv_manager_detail_sum.setText(StringUtils
							.addSign(
									(int) Double.parseDouble(total) + "", ",",
									3)); // total
					// Two decimals are kept, so a saledPer of 37.5 shows as "37.50"; the separator
					// depends on the default locale.
					tv_manager_detail_soldPer.setText(String.format("%.2f",
							saledPer)); // soldper
					tv_manager_detail_rest_num.setText(StringUtils.addSign(
							(int) Double.parseDouble(saling) + "", ",", 3)); // saling
					tv_manager_detail_rate_num.setText(yearrate); // yearrate
					tv_manager_detail_date_num.setText(peroid); // peroid
					tv_manager_detail_end_time.setText(enddate);// enddate
					tv_manager_start_invest_num.setText(StringUtils.addSign(
							(int) Double.parseDouble(miniamount) + "", ",", 3)); // miniamount
					tv_manager_detail_buys.setText(buys);
					tv_manager_detail_kindCount.setText(kindCount);
					tv_manager_detail_allKindCount.setText(allKindCount);
					tv_manager_detail_repayStatus.setText(repayStatus);
					tv_manager_detail_historyProject.setText(historyProject
							+ "次");
					tv_manager_detail_maxTerm.setText(maxTerm);
					tv_manager_detail_ahead.setText(ahead + "个");

					// Splitting on either '.' or ',' takes the whole-number part whatever the
					// locale separator is, so "37.50" gives sold_num 37 as the bar's target.
					String s[] = tv_manager_detail_soldPer.getText().toString()
							.split("[.,]");
					sold_num = Integer.parseInt(s[0]);
					// A new Runnable is created so its counter restarts at 0 on every refresh.
					updateThread = getThread();
					updateBarHandler.post(updateThread);
				}

				handler.sendEmptyMessage(0);
			}

			private void setNeededDetail() {
				// The law and bowrrow_info texts are saved to SPManager and committed before the
				// other fields are read.
				SPManager.setString("law", proDetail.data.proInfo.law);
				SPManager.setString("bowrrow_info",
						proDetail.data.proInfo.bowrrowInfo);
				SPManager.EditCommit();

				proid = proDetail.data.proInfo.id;
				total = proDetail.data.proInfo.total;
				saled = proDetail.data.proInfo.saled;
				// The value is a percentage: saled "3000" of total "8000" gives 37.5. A total of
				// "0" yields Infinity, which counts as sold, or NaN when saled is also 0, which
				// does not.
				saledPer = Float.parseFloat(saled)
						/ Float.parseFloat(total) * 100;
				saling = proDetail.data.proInfo.saling;

				// Status "3" or "4" forces the fully sold display and a remaining amount of zero,
				// whatever the server's figures are.
				if (status != null
						&& (status.equals("3") || status.equals("4"))) {
					saledPer = 100f;
					saling = "0";
				}

				// At 100% or more, a best extra of "best" forces status "4", so setSold picks the
				// sold image.
				if (saledPer >= 100.00f) {
					if (best != null && best.equals("best"))
						status = "4";

					setSold();
				}

				yearrate = proDetail.data.proInfo.yearrate;
				peroid = proDetail.data.proInfo.peroid;
				miniamount = proDetail.data.proInfo.miniamount;
				buys = proDetail.data.proInfo.buys;
				kindCount = proDetail.data.proInfo.kindCount;
				allKindCount = proDetail.data.proInfo.allKindCount;
				repayStatus = proDetail.data.proInfo.repayStatus;
				historyProject = proDetail.data.proInfo.historyProject;
				maxTerm = proDetail.data.proInfo.maxTerm;
				ahead = proDetail.data.proInfo.ahead;
				enddate = proDetail.data.proInfo.enddate;
			}

			private void setSold() {
				iv_manager_detail_sold.setVisibility(View.VISIBLE);
				// A null status becomes "1", which matches neither branch, so no image is drawn
				// and the buy button stays clickable.
				if (status == null)
					status = "1";

				// Status "9" selects the repayment image, and "3", "4", "6" and "8" select the
				// sold image; any other status leaves bitmap unchanged.
				if (status.equals("9"))
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.repayment);
				else if (status.equals("6") || status.equals("8") || status.equals("3") || status.equals("4"))
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.sold);
				if (bitmap != null) {
					int w = bitmap.getWidth(), h = bitmap.getHeight();
					Matrix m = new Matrix();
					m.setScale(0.3F, 0.3F);// 缩小为原来的0.3倍
					// A scaled copy is drawn at 0.3 of the resource size.
					Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, w,
							h, m, true);

					iv_manager_detail_sold.setImageBitmap(scaledBitmap);
					// 缩放动画
					ScaleAnimation acaleAnimation = new ScaleAnimation(3.0f,
							1.0f, 3.0f, 1.0f, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 第一个0.5f表示缩放的中心点在控件中的位置，如果是1.0就在最右边
					// Over 500 ms the stamp shrinks from three times its size to its final size,
					// centred on the view.
					acaleAnimation.setDuration(500);
					iv_manager_detail_sold.setAnimation(acaleAnimation);
					iv_manager_detail_sold.startAnimation(acaleAnimation);

					// The buy button is disabled only when a stamp image was actually drawn.
					btn_manager_detail_buy.setClickable(false);
				}
			}
		});
		try {
			String url = "http://finance-app.example/mobile/finance/getProductDetail.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "nick");
			// The product is requested by the id taken from the intent extras.
			datas.put("id", id);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This handler is created with the activity, on the main thread, so it can dismiss the dialog
	 * safely from there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null)
				dialog.dismiss();
		}
	};

	

	/**
	 * The handler and the Runnable alternate: each run sends i and adds 2, and the handler either
	 * sets the progress and reposts, or stops. With sold_num 37 the bar shows 0, 2, … 36, then 38
	 * ends the loop.
	 */
	Handler updateBarHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 > sold_num) {
				// 若消息携带的进度值大于sold_num则将handler与该线程断开绑定（注意：进度条完成时需断开绑定，否则handler会一直接收空线程并执行线程）
				updateBarHandler.removeCallbacks(updateThread);
			} else {
				// 若消息携带的进度值小于等于sold_num，则设置pb_manager_detail到该值所代表的进度
				pb_manager_detail.setProgress(msg.arg1);
				// 将该handler与updateThread绑定
				updateBarHandler.post(updateThread);
			}
		}
	};

	private int sold_num;
	/**
	 * This initial Runnable is replaced at the detail callback before it is ever posted.
	 */
	Runnable updateThread = getThread();

	private Runnable getThread() {
		return new Runnable() {
			int i = 0;

			@Override
			public void run() {
				// 每次将进度值加2后发送给updateBarHandler
				Message msg = updateBarHandler.obtainMessage();
				msg.arg1 = i;
				i += 2;
				updateBarHandler.sendMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_manager_detal_return:
			// Return opens MainActivity explicitly and finishes this screen, instead of only
			// popping back.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_manager_detail_refresh:
			// The new dialog replaces the field, so the next response dismisses this one.
			dialog = MyProgressDialog.createLoadingDialog(this, "信息加载中，请稍后……");
			dialog.show();
			getProductDetail();
			break;
		case R.id.rl_manager_detail_xmzl:
			intent = new Intent(this, MYWebview.class);
			// The two web pages differ only by the flog extra, "4" here and "5" below.
			intent.putExtra("flog", "4");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_manager_detail_flyjs:
			intent = new Intent(this, MYWebview.class);
			intent.putExtra("flog", "5");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_manager_detail_tzjl:
			intent = new Intent(this, TzjlActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ib_manager_detail_cal:
			// The values are read back from the displayed text with "%", "天" and "," stripped, so
			// "1,000" becomes "1000". The parse calls need whole numbers for date and start, which
			// fails while the views are still empty.
			yearrate = StringUtils.deleteSign(tv_manager_detail_rate_num
					.getText().toString().trim(), "%");
			peroid = StringUtils.deleteSign(tv_manager_detail_date_num.getText()
					.toString().trim(), "天");
			miniamount = StringUtils.deleteSign(tv_manager_start_invest_num
					.getText().toString().trim(), ",");
			intent = new Intent(this, DialogActivity_calculator.class);
			intent.putExtra("date", Integer.parseInt(peroid));
			intent.putExtra("start", Integer.parseInt(miniamount));
			intent.putExtra("rate", Double.parseDouble(yearrate));
			startActivity(intent);
			break;
		case R.id.btn_manager_detail_buy:
			// Users who are not logged in are sent to LoginActivity instead of buying.
			IsLogin = SPManager.getBoolean("IsLogin", false);
			if (IsLogin) {
				if (judge()) {
					// A product with a missing or empty password goes to QuickSpendActivity;
					// otherwise DialogActivity_password receives the password with the same
					// extras.
					if (proDetail != null && proDetail.data.proInfo.password == null
							|| proDetail.data.proInfo.password.length() == 0) {
						// These extras are passed as strings, while the calculator receives ints
						// and a double.
						yearrate = StringUtils.deleteSign(
								tv_manager_detail_rate_num.getText().toString()
										.trim(), "%");
						peroid = StringUtils.deleteSign(
								tv_manager_detail_date_num.getText().toString()
										.trim(), "天");
						miniamount = StringUtils.deleteSign(
								tv_manager_start_invest_num.getText()
										.toString().trim(), ",");
						intent = new Intent(getApplicationContext(),
								QuickSpendActivity.class);

						if (proid != null)
							intent.putExtra("id", proid);
						intent.putExtra("date", peroid);
						intent.putExtra("start", miniamount);
						intent.putExtra("rate", yearrate);
						intent.putExtra("saling", saling);

						intent.putExtra("name", proDetail.data.proInfo.name);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					} else {
						intent = new Intent(getApplicationContext(),
								DialogActivity_password.class);

						if (proid != null)
							intent.putExtra("id", proid);

						// This branch does not re-read the views, so it passes whatever yearrate,
						// peroid and miniamount were last stored: the raw server values, or values
						// stripped by an earlier calculator tap.
						intent.putExtra("date", peroid);
						intent.putExtra("start", miniamount);
						intent.putExtra("rate", yearrate);
						intent.putExtra("saling", saling);

						intent.putExtra("name", proDetail.data.proInfo.name);
						intent.putExtra("password",
								proDetail.data.proInfo.password);
						startActivity(intent);
					}
				} else {
					Mytoast.makeText(this, "投标需要VIP特权", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * judge returns false when no detail has loaded yet. For a product whose isVip is "1" it
	 * returns the user's isVip flag, and for every other product it returns true.
	 */
	public Boolean judge() {
		if (proDetail != null) {
			if (proDetail.data.proInfo.isVip.equals("1")) {
				if (isVip)
					return true;
				else
					return false;
			} else

				return true;
		} else
			return false;

	}

	private void load5() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) { // 获取vip类型
				GetVIPInfo bean = GsonUtils.jsonToBean(result,
						GetVIPInfo.class);
				// isVip is set only when the response code is 1 and the info type is "3"; any
				// other reply leaves the flag as it was.
				if (bean != null && bean.code == 1)
					if (bean.data.info.type.equals("3")) {
						isVip = true;
					}
			}
		});
		try {
			String url = "http://finance-app.example/mobile/user/isVip.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("token", "nick");
			// The lookup uses the stored username as the mobile value, which is null if none was
			// saved.
			datas.put("mobile",
					SPManager.getString("username", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {//	手势.返回

		// finish runs before super.onBackPressed, and the right-slide transition is applied.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onResume() { // 再次回到页面时刷新数据

		super.onResume();
		// Each later return to the screen shows a new loading dialog and fetches the product
		// detail again.
		flog++;
		if (flog > 2) {
			dialog = MyProgressDialog.createLoadingDialog(this,
					"信息加载中，请稍后……");
			dialog.show();
			getProductDetail();
		}
	}

}
