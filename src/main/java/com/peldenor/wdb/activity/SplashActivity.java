/*
 * Shows the splash screen, asks the server for the latest version and then either opens the update
 * dialog or, after a 2 s delay, moves on to the main or guide screen. The network path is: load
 * posts the request; its callback stores the download URL, version and description and sends
 * message 0. isNeedUpdate then compares versions on a worker thread, sets flag and sends message
 * 1, and myhandler acts on flag. Every failure path calls loadMainUI directly. The static instance
 * lets UpdateDialogActivity finish this screen before the installer starts.
 */
package com.peldenor.wdb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetVersion;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * app启动界面
 */
@SuppressLint("NewApi")
public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	@ViewInject(R.id.ll_splash)
	private LinearLayout ll_splash;

	/**
	 * Starts at 1 and flips sign on every onResume, so loadMainUI runs only on the 2nd, 4th, 6th…
	 * resume.
	 */
	private int resumeToggle = 1;

	/**
	 * Filled from SPManager just before navigating; true once the guide pages have been seen.
	 */
	private Boolean isNavigated = false;

	private Handler handler = new Handler();

	/**
	 * Keeps the last scheduled navigation so loadMainUI can cancel it before scheduling a new one.
	 */
	private Runnable runnable;

	/**
	 * Set from the server response in load; an empty or null versiontext is treated as no update
	 * available.
	 */
	private String versiontext,urlpath,description;

	/**
	 * Written by isNeedUpdate's worker thread and read when message 1 is handled.
	 */
	private boolean flag;

	/**
	 * Assigned in onCreate; UpdateDialogActivity.install calls finish on it.
	 */
	public static SplashActivity instance;

	/**
	 * Message 0 arrives after the server version is stored; message 1 arrives after the comparison
	 * has set flag.
	 */
	private Handler myhandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			//根据msg中的整数标记来决策执行什么相应的操作
			switch(msg.what){

			//调用判断版本是否更新方法
			case 0: isNeedUpdate();break;

			case 1:
				//判断是否需要更新，是就弹出对话框，不需要就进入主界面
				if(flag){
					Log.i(TAG, "弹出升级对话框");
					showUpdataDialog();
				}else{
					// No update needed, so the delayed move to the main or guide screen starts.
					loadMainUI();
				}
				break;

			default:
				break;
			}
		}};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		ViewUtils.inject(this);
		// Must be set before any update dialog can open, because the dialog finishes the splash
		// through this field.
		instance= this;

		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

		//判断手机是否联网
		if(NetWorkUtil.isNetWork(this)){
			// Its callback ends either in message 0 (version check) or in loadMainUI.
			load();
		}else{
			Mytoast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			// With no network the version check is skipped entirely.
			loadMainUI();
		}

		//设置透明度渐变动画----更新动画
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		// The fade lasts 2000 ms, the same as the navigation delay in loadMainUI.
		aa.setDuration(2000);
		ll_splash.setBackgroundResource(R.drawable.splash);
		ll_splash.startAnimation(aa);

	}

	private void showUpdataDialog() {
		// Only the URL and description are passed; the version string stays here.
		Intent intent=new Intent(this, UpdateDialogActivity.class);
		intent.putExtra("urlpath", urlpath);
		intent.putExtra("description", description);
		startActivity(intent);
	}


	/**
	 * 比对版本号，判断是否进入主页面
	 */
	private void isNeedUpdate() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						
						// A missing version from the server means no update, not an error.
						if (versiontext == null || versiontext.length()==0) {
							flag = false;
						}else{
							// Plain string equality: installed "1.0" against server "1.0.0" counts
							// as different and sets flag to true.
							if (getVersion().equals(versiontext)) {// 版本号相同
								Log.i(TAG, "版本号相同无需升级，进入主界面");
								flag = false;
							} else {
								// 版本号不同，需要升级
								Log.i(TAG, "版本号不同，需要升级");
								flag = true;

							}
						}
						myhandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						// 更新信息获取异常，进入主界面
						Log.i(TAG, "获取更新信息异常，进入主界面");
						// Any exception during the comparison falls back to the main screen, as if
						// no update existed.
						flag = false;
						myhandler.sendEmptyMessage(1);
					}
				}
			}).start();

	}

	/**
	 * Reads versionName of this app's own package; if the package lookup fails it returns the
	 * fixed placeholder text instead.
	 */
	private String getVersion() {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}

	/**
	 * 加载主界面
	 */
	private void loadMainUI() {
		//延时2秒执行加载主界面操作，已排定的一次取消
		if (runnable != null) {
			// Cancelling the earlier runnable means repeated calls, e.g. from onResume and from
			// load, restart the 2 s timer rather than navigating twice.
			handler.removeCallbacks(runnable);
		}
		handler.postDelayed(runnable=new Runnable() {
			@Override
			public void run() {
				// Called for its side effect before the static getBoolean reads the stored flag.
				SPManager.getInstance(SplashActivity.this);
				// The default is false, so a first run goes to NavigationActivity.
				isNavigated = SPManager.getBoolean("isNavigated", false);
				//判断是否进入过引导页
				if(isNavigated){
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					SplashActivity.this.startActivity(intent);
				}else {
					Intent intent = new Intent(SplashActivity.this,
							NavigationActivity.class);
					SplashActivity.this.startActivity(intent);
				}
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				// Finishing removes the splash from the back stack.
				finish();

			}
		}, 2000);

	}

	//---请求服务器，判断是否需要更新---
	private void load() {
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				GetVersion bean=GsonUtils.jsonToBean(result, GetVersion.class);
				if (bean!=null) {
					//判断返回的错误代码，0则是有服务器异常
					if (bean.code==1) {
						urlpath=bean.data.infomation.apkurl;
						versiontext=bean.data.infomation.version;
						description=bean.data.infomation.des;
						myhandler.sendEmptyMessage(0);
					}else {
						// Only code 0 shows the server message; any other non-1 code goes to the
						// main screen silently.
						if (bean.code==0) {
							Mytoast.makeText(SplashActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
						}
						loadMainUI();
					}
				}else {
					Mytoast.makeText(SplashActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
					loadMainUI();
				}
			}
		});
		try {
			String url="http://api.example/mobile/infomation/getVersion.json";
			HashMap<String, String> datas=new HashMap<String, String>();
			datas.put("device", "android");
			// The only parameter is device=android.
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// E.g. first resume: 1 → -1, skipped; second resume: -1 → 1, loadMainUI runs.
		resumeToggle *= -1;
		if (resumeToggle == 1) { // execute this
			// code every second
			// time onResume is
			// called
			loadMainUI();
		}
		super.onResume();
	}

}
