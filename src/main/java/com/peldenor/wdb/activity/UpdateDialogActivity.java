/*
 * Update dialog that shows the server's update description and downloads the new APK. The file is
 * saved to a path derived from the download URL, and its package name and signatures are checked
 * against the installed app before the system installer is launched. Any cancel, failure or
 * rejected archive returns to SplashActivity, which restarts the startup flow. The back key is
 * ignored, so only the two buttons leave the screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.view.Mytoast;

import java.io.File;
import java.util.Arrays;

/**
 * 下载新版本对话框
 */
public class UpdateDialogActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.bt_update_download)
	private Button bt_download; //下载按钮
	@ViewInject(R.id.tv_update)
	private TextView tv_update; //获取更新信息
	@ViewInject(R.id.bt_update_cancle)
	private Button bt_cancle; //取消更新按钮
	@ViewInject(R.id.pb_download)
	private ProgressBar pb; //下载进度条控件
	@ViewInject(R.id.tv_download)
	private TextView tv_download; //显示下载进度百分比
	@ViewInject(R.id.rl_download)
	private RelativeLayout rl_download; //下载进度条控制显示

	private String urlpath;
	/**
	 * Set by download; the cancel button stops the download through it.
	 */
	private HttpHandler handler;
	/**
	 * Stays true until a download starts; onStart and onLoading set it false so a second tap only
	 * shows a toast.
	 */
	private Boolean flag=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);
		ViewUtils.inject(this);

		bt_cancle.setOnClickListener(this);
		bt_download.setOnClickListener(this);
		//显示更新信息
		tv_update.setText(getIntent().getStringExtra("description"));
		urlpath=getIntent().getStringExtra("urlpath");
	}

	@Override
	public void onBackPressed() {
		//屏蔽返回键，只能通过按钮操作
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下载
		case R.id.bt_update_download:
			if (flag) {
				String state = Environment.getExternalStorageState();
				//判断sd卡是否可用
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					download();
				} else {
					Mytoast.makeText(this, "sd卡不可用", Toast.LENGTH_SHORT).show();
					// Returning to SplashActivity without downloading runs its version check
					// again.
					Intent intent=new Intent(UpdateDialogActivity.this, SplashActivity.class);
					startActivity(intent);
					finish();
				}
			}else{
				Mytoast.makeText(this, "任务正在下载", Toast.LENGTH_SHORT).show();
			}
			break;
			// 取消
		case R.id.bt_update_cancle:
			// Null when no download was started.
			if (handler != null) {
				//如果正在下载，停止
				handler.stop();
			}

			Intent intent=new Intent(UpdateDialogActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	public void download() {
		// A null URL skips the download and returns to the splash screen.
		if (urlpath != null) {
			HttpUtils http = new HttpUtils();
			handler = http.download(urlpath, getFileName(urlpath), false, true,new RequestCallBack<File>() {
				//开始下载
				@Override
				public void onStart() {
					flag=false;
				}

				//下载中
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					// Multiplying before dividing keeps the percentage in whole numbers, e.g.
					// total 2,000,000 and current 500,000 give 100*500000/2000000 = 25, shown as
					// "25%".
					long num=100*current/total;
					tv_download.setText(num+"%");
					rl_download.setVisibility(View.VISIBLE);
					// 设置进度条最大值
					pb.setMax((int) total);
					//设置进度条当前值
					pb.setProgress((int) current);
					flag=false;
				}

				//下载成功
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					Mytoast.makeText(UpdateDialogActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
					// 如果下载完成了，取消dialog，启动新版本app安装
					File file = new File(getFileName(urlpath));
					// An archive that fails the check is deleted before returning to the splash
					// screen.
					if (!hasSameSignature(file)) {
						file.delete();
						Mytoast.makeText(UpdateDialogActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(UpdateDialogActivity.this, SplashActivity.class);
						startActivity(intent);
						finish();
						return;
					}
					// The installer is reached only after the package name and signatures match.
					install(file);
				}

				//下载失败
				@Override
				public void onFailure(HttpException error, String msg) {
					Mytoast.makeText(UpdateDialogActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(UpdateDialogActivity.this, SplashActivity.class);
					startActivity(intent);
					finish();
				}
			});
		} else {
			Mytoast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(UpdateDialogActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
		}

	}

	//启动新版本app安装
	private void install(File file) {
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		// Both this dialog and the splash screen are finished before the installer intent is
		// started.
		finish();
		SplashActivity.instance.finish();//finish掉splashactivity
		startActivity(intent);
	}

	//检查安装包与当前应用的包名和签名是否一致
	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			// Returns null when the file cannot be parsed as a package archive.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A missing archive, missing or empty signatures, or a different package name all
			// reject the file.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] installed = current.signatures;
			// Arrays.equals compares element by element with Signature.equals, so the counts and
			// the order must both match.
			return installed != null && Arrays.equals(installed, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the check counts as a mismatch.
			return false;
		}
	}

	//由下载地址返回保存到手机上的路径
	private String getFileName(String path) {
		// E.g. "a/b/app.apk" gives start 4 and "/sdcard/app.apk"; with no slash, lastIndexOf
		// returns -1, start becomes 0 and the whole string is used.
		int start = path.lastIndexOf("/") + 1;
		return "/sdcard/" + path.substring(start);
	}
}
