/*
 * Collects feedback text and posts it, together with the user's mobile, to the postFeedBack
 * endpoint. onClick validates the trimmed input before load sends anything. The response callback,
 * which HttpClientUtil delivers on the main thread, thanks the user and closes the screen on code
 * 1; otherwise it shows the server message or a generic error.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.PostFeedBack;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class YJFKActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_yjfk_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.et_yjfk_content)
	private EditText et_content;
	@ViewInject(R.id.bt_yjfk_submit)
	private Button bt_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjfk);
		ViewUtils.inject(this);
		ll_return.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yjfk_return:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.bt_yjfk_submit:
			// Trimming first means input made only of spaces counts as empty and is rejected with
			// a prompt instead of being sent.
			String content = et_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Mytoast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				load(content);
			}
			break;
		}
	}

	private void load(String content) {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// Any code other than 1 is reported using the server's own msg text.
				PostFeedBack bean = GsonUtils.jsonToBean(result, PostFeedBack.class);
				if (bean == null) {
					Mytoast.makeText(YJFKActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (bean.code == 1) {
					Mytoast.makeText(YJFKActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					// Success finishes without the slide animation that the return row uses.
					finish();
				} else {
					Mytoast.makeText(YJFKActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		String url = "http://api.example/mobile/infomation/postFeedBack.json";
		HashMap<String, String> datas = new HashMap<String, String>();
		// A null mobile value is skipped by HttpClientUtil.encode, which leaves only content in
		// the form body.
		datas.put("mobile", SPManager.getString("username", null));
		datas.put("content", content);
		util.postRequest(url, datas);
	}
}
