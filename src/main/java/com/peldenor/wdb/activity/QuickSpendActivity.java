/*
 * Shows an investment product's term, annual rate and investable range, all taken from Intent
 * extras, lets the user type an amount while it previews the expected interest, then passes the
 * amount to MYWebview for payment. On create a loading dialog appears, the extras are parsed, and
 * a login is posted with the stored credentials. On success the returned sessionId is saved and
 * the balance query runs with it. Both network callbacks end by messaging the handler, which shows
 * the balance if one was read and dismisses the dialog. Payment proceeds only when the amount lies
 * between start and saling and a balance string has been stored.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetLastMoney;
import com.peldenor.wdb.jsonBean.Login;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

public class QuickSpendActivity extends Activity implements View.OnClickListener ,TextWatcher{
	@ViewInject(R.id.tv_quickspend_name)//标题
	private TextView tv_quickspend_name;
	@ViewInject(R.id.tv_quickspend_lcqx)//理财期限
	private TextView tv_quickspend_lcqx;
	@ViewInject(R.id.tv_quickspend_nhlv_num)//年化率
	private TextView tv_quickspend_nhlv_num;
	@ViewInject(R.id.tv_quickspend_ktje)//可投金额
	private TextView tv_quickspend_ktje;
	@ViewInject(R.id.tv_quickspend_back)//退出
	private TextView tv_quickspend_back;
	@ViewInject(R.id.et_quickspend_num)//金额输入
	private EditText et_quickspend_num;
	@ViewInject(R.id.tv_quickspend_zfje_num)//支付金额 动态改变数值
	private TextView tv_quickspend_zfje_num;
	@ViewInject(R.id.tv_quickspend_bxly_num)
	private TextView tv_quickspend_bxly_num;
	@ViewInject(R.id.bt_quickspend_zfje)
	private Button bt_quickspend_zfje;
	@ViewInject(R.id.tv_lastmoney)
	private TextView tv_lastmoney;
	
	private String name;
	private String id;
	/**
	 * Minimum investable amount parsed from the "start" extra; compared with num on every pay
	 * click.
	 */
	private Double start;
	private double rate;
	private int date;
	/**
	 * Raw "saling" extra, the upper bound of the amount; it is parsed again on each pay click and
	 * shown rounded through salingText.
	 */
	private String saling;
	private String strnum;
	/**
	 * Whole-number amount from the input box; reset to 0 on every text change and left at 0 while
	 * the box is empty, so an empty box fails the minimum check.
	 */
	private int num;
	private String salingText;
	
	private Dialog dialog;
	/**
	 * Integer part of the available balance, set only by load's callback; it stays null until a
	 * balance response with code 1 arrives, and payment is refused while it is null or empty.
	 */
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickspend);
		ViewUtils.inject(this);
		
		dialog = MyProgressDialog.createLoadingDialog(this, "数据加载中，请稍候……");
		dialog.show();
		
		// initData parses the extras and then calls initView, so views are filled and listeners
		// attached before the network chain starts; a missing or non-numeric start, rate, date or
		// saling extra throws here.
		initData();
		load1();
	}
	private void initView() {
		Intent intent = getIntent();
		tv_quickspend_lcqx.setText("理财期限"+date+"天");
		tv_quickspend_nhlv_num.setText(rate+"%");
		// The range shows the raw start extra but the rounded saling text, e.g. start "100" and
		// saling "50000.00" display as "100~50000元".
		tv_quickspend_ktje.setText(intent.getStringExtra("start")+"~"+salingText+"元");
		tv_quickspend_name.setText(name);
		
		tv_quickspend_back.setOnClickListener(this);
		et_quickspend_num.addTextChangedListener(this);
		bt_quickspend_zfje.setOnClickListener(this);
	}
	private void initData() {
		Intent intent = getIntent();
		start = Double.parseDouble(intent.getStringExtra("start"));
		rate = Double.parseDouble(intent.getStringExtra("rate"));
		date = Integer.parseInt(intent.getStringExtra("date"));
		saling = intent.getStringExtra("saling");
		name = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		salingText = String.format("%.0f", Double.parseDouble(saling));
		initView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_quickspend_back://返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_quickspend_zfje://点击支付
			// The int num is compared with the unboxed start; e.g. with start 100, input "99.9"
			// becomes num 99 and is rejected.
			if(num < start){
				Mytoast.makeText(this, "请增加投注",Toast.LENGTH_SHORT).show();
			}else if(num > Double.parseDouble(saling)){
				Mytoast.makeText(this, "请减少投注",Toast.LENGTH_SHORT).show();
			}else if(money == null || money.length() <= 0){
				Mytoast.makeText(this, "余额不足，请充值",Toast.LENGTH_SHORT).show();
			}else{
				if(id != null){
					Intent intent = new Intent(this,MYWebview.class);
					intent.putExtra("id", id);
					// The amount goes to MYWebview as an int extra, together with the product id
					// and flag "7".
					intent.putExtra("money", num);
					intent.putExtra("flog", "7");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					finish();
				}
				
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void afterTextChanged(Editable edit) {
		strnum = et_quickspend_num.getText().toString().trim();
		num = 0;
		if(!strnum.equals("")){
			tv_quickspend_zfje_num.setText(strnum);
			// The cast drops any fraction, so "1500.9" counts as 1500 both for the interest
			// preview and for the later range checks.
			num = (int) Double.parseDouble(strnum);
			// Simple interest with rate as a percent over a 365-day year: num 10000, rate 7.3,
			// date 30 gives 10000*7.3*30/365/100 = 60, shown as "60.00".
			double sum = num*rate*date/365/100;
			tv_quickspend_bxly_num.setText(String.format("%.2f", sum));
		}
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,int count) {}
	
	/**
	 * Logs in again with the stored username and mypassword so that a current sessionId exists. On
	 * code 1 it saves and commits the sessionId and then chains load(). Any other result messages
	 * the handler directly so the dialog still closes.
	 */
	private void load1(){
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Login bean = GsonUtils.jsonToBean(result, Login.class);
				if(bean != null){
					if(bean.code == 1){
						SPManager.setString("sessionId", bean.data.userInfo.sessionId);
						// The commit must come before load(), which reads the sessionId back from
						// SPManager for the JSESSIONID field.
						SPManager.EditCommit();
						load();
						return;
					}
				}
				handler.sendEmptyMessage(0);
			}
		});
		try {
			String url = "http://api.example/mobile/user/login.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("password", SPManager.getString("mypassword", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取余额
	 */
	private void load(){
		// Posts the saved sessionId and waits for the balance; a null bean or a code other than 1
		// leaves money unchanged, but the handler is still messaged.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetLastMoney bean = GsonUtils.jsonToBean(result, GetLastMoney.class);
				if(bean != null){
					if(bean.code == 1){
						// Only the part before the first dot is kept, so an availBalance of
						// "1234.56" becomes "1234".
						String[] s = bean.data.availBalance.split("\\.");
						money = s[0];
						handler.sendEmptyMessage(0);
					}
				}
				handler.sendEmptyMessage(0);
			}
		});
		
		try {
			String url = "http://api.example/pay/chinapnr/queryBalanceBg.json";
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("JSESSIONID", SPManager.getString("sessionId", null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it processes
	 * messages on that thread's looper; the network callbacks change the views only through
	 * message 0.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(money != null && money.length() > 0){
					tv_lastmoney.setText(money+"元");
				}
				if(dialog != null){
					dialog.dismiss();
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// finish and the slide-right transition run before super, so leaving by back animates the
		// same way as the return button.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
}
