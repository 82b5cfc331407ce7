/*
 * Shows server-generated HTML pages in a JavaScript-enabled WebView, choosing the page from the
 * "flog" intent extra. Most choices first call load2, which logs in again with the saved username
 * and password to refresh the session id and then posts the chosen number to the Handler. The
 * Handler starts the matching page request, whose callback stores the HTML in html and sends
 * message 0, which renders it. Values 4 and 5 skip this chain and load a URL saved in SPManager,
 * and any other value, including a missing extra, ends in load().
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.Login;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;

import java.util.HashMap;

public class MYWebview extends Activity {
	@ViewInject(R.id.wv)
	private WebView wv;
	/**
	 * Written by each page callback just before it sends message 0, which is where the handler
	 * reads it.
	 */
	private String html;
	private String money;
	/**
	 * The initial "0" is replaced in onCreate by the intent extra, which may be null.
	 */
	private String flog="0";
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		ViewUtils.inject(this);
		money=getIntent().getStringExtra("money");
	    flog=getIntent().getStringExtra("flog");
		WebSettings s=wv.getSettings();
		s.setJavaScriptEnabled(true);
		wv.requestFocus();
		// Returning false lets the WebView follow links and redirects itself inside this activity
		// instead of handing them to another app.
		wv.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		// With flog "1" but no money extra, nothing is requested and the view stays blank.
		if (flog!=null&&flog.equals("1")) {
			if (money!=null) {
				load2(1);
			}
		}else if (flog!=null&&flog.equals("2")) {
			load2(2);
		}else if (flog!=null&&flog.equals("3")) {
			load2(3);
		}else if (flog!=null&&flog.equals("4")) {
			// These pages open straight from a stored URL with no session refresh; a missing key
			// leaves the view blank.
			url=SPManager.getString("bowrrow_info", null);
			if(url!=null)
			wv.loadUrl(url);
		}else if (flog!=null&&flog.equals("5")) {
			url=SPManager.getString("law", null);
			if(url!=null)
			wv.loadUrl(url);
		}else if (flog!=null&&flog.equals("6")) {
			load2(6);
		}else if (flog!=null&&flog.equals("7")) {
			load2(7);
		}else {
			// A missing or unknown flog, e.g. null, arrives here; 10 has no case in the handler,
			// so its default branch calls load().
			load2(10);
		}
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		super.onBackPressed();
	}
	/**
	 * Message 0 renders the stored html; every other value is a flog number relayed by load2 and
	 * starts the matching page request.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The HTML is shown as data instead of being navigated to, with about:blank as its
				// base URL.
				wv.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
				break;
			case 1:
				load1();
				break;
			case 2:
				load3();
				break;
			case 3:
				load4();
				break;
			case 6:
				load5();
				break;
			case 7:
				// Money is read here as an int extra; when it is absent or 0, no request is made
				// and the page stays blank.
				if (getIntent().getIntExtra("money", 0)!=0) {
					load6();
				}
				break;
			default:
				load();
				break;
			}
		}
	};
	private void load() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (result!=null) {
					html=result;
					handler.sendEmptyMessage(0);
				}
				}
		});
		try {
			String url="http://lender.example/pay/chinapnr/userRegister.htm";
			HashMap<String, String>datas=new HashMap<String, String>();
			// Missing keys are sent as null values, since SPManager is given null as the default.
			datas.put("cardId", SPManager.getString("cardId", null));
			datas.put("realName", SPManager.getString("realName",null));
			datas.put("JSESSIONID", SPManager.getString("sessionId",null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}		
	/* 充值网银页------------------------------- */
	private void load1() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			
			@Override
			public void OnGetData(String result) {
				if (result!=null) {
					html=result;
					handler.sendEmptyMessage(0);
				}
			}
		});
		try {
			String url="http://lender.example/pay/chinapnr/netSave.htm";
			HashMap<String, String>datas=new HashMap<String, String>();
			datas.put("JSESSIONID",SPManager.getString("sessionId",null));
			datas.put("money",money);
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* 重新登录刷新sessionId，成功后按i分发到对应页面 */
	private void load2(final int i) {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Login bean = GsonUtils.jsonToBean(result, Login.class);
				// A failed re-login, meaning an unparseable reply or a code other than 1, ends the
				// chain silently, so no page request follows and the view stays blank.
				if (bean!=null&&bean.code==1) {
					SPManager.setString("sessionId", bean.data.userInfo.sessionId);
					SPManager.EditCommit();
					// i is the number chosen in onCreate; for example, flog "3" gives i 3, which
					// the handler turns into load4.
					handler.sendEmptyMessage(i);
				}
			}
		});
		try {
			String url="http://lender.example/mobile/user/login.json";
			HashMap<String, String>datas=new HashMap<String, String>();
			datas.put("mobile", SPManager.getString("username", null));
			datas.put("password", SPManager.getString("mypassword",null));
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* 绑卡页------------------------------- */	
	private void load3() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (result!=null) {
					html=result;
					handler.sendEmptyMessage(0);
				}
				}
		});
		try {
			// This is the only page fetched with getRequest, and the session id goes both into the
			// query string and into the parameter map.
			String url="http://lender.example/pay/chinapnr/userBindCard.htm?JSESSIONID="+SPManager.getString("sessionId",null);
			HashMap<String, String>datas=new HashMap<String, String>();
			datas.put("JSESSIONID",SPManager.getString("sessionId",null));
			util.getRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}		
	/* 用户提现页------------------------------- */	
		private void load4() {
			HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
				@Override
				public void OnGetData(String result) {
					if (result!=null) {
						html=result;
						handler.sendEmptyMessage(0);
					}
					}
			});
			try {
				String url="http://lender.example/pay/chinapnr/cash.htm";
				HashMap<String, String>datas=new HashMap<String, String>();
				datas.put("JSESSIONID", SPManager.getString("sessionId",null));
				// The withdrawal amount is read from the "distillmoney" entry stored in SPManager,
				// not from this activity's intent.
				datas.put("transAmt",SPManager.getString("distillmoney",null) );
				util.postRequest(url, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}		

	private void load5() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (result!=null) {
					html=result;
					handler.sendEmptyMessage(0);
				}
				}
		});
		try {
			String url="http://lender.example/pay/chinapnr/usrAcctPay.htm";
			HashMap<String, String>datas=new HashMap<String, String>();
			datas.put("JSESSIONID", SPManager.getString("sessionId",null));
			// Amount and id are fixed values here rather than taken from the intent.
			datas.put("money",  "150.00");
			datas.put("id", "0");
			
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}		
	/* 主动投标应用场景------------------------------- */	

	private void load6() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (result!=null) {
					html=result;
					handler.sendEmptyMessage(0);
				}
				}
		});
		try {
			String url="http://lender.example/pay/chinapnr/initiativeTender.htm";
			HashMap<String, String>datas=new HashMap<String, String>();
			datas.put("JSESSIONID",SPManager.getString("sessionId",null));
			// The int extra is formatted with two decimals by appending ".00"; for example, 500
			// becomes "500.00".
			datas.put("money", getIntent().getIntExtra("money", 0) +".00");
			datas.put("id",getIntent().getStringExtra("id"));
			
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}		
}
