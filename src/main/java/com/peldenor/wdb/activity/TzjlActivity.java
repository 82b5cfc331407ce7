/*
 * Shows the investment records for one product. The id and type from the launching intent are
 * posted to the server, and each successful response replaces the list and binds a new adapter to
 * the ListView. The refresh text reruns the same request, and the back control or key finishes the
 * screen with a slide transition.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetInvestedUser;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;
import java.util.List;

/**
 * 标详情页中的投资记录页面
 */
public class TzjlActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.lv_tzjl)
	private ListView lv_tzjl;
	MyAdapter myAdapter;
	@ViewInject(R.id.tv_tzjl_refresh)
	private TextView tv_tzjl_refresh;
	@ViewInject(R.id.rl_tzjl_back)
	private RelativeLayout rl_tzjl_back;
	/**
	 * Replaced on every successful response; the adapter holds its own reference to the list it
	 * was built with.
	 */
	private List<GetInvestedUser.InvestedUserProductList> productLists;

	private String id,type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tzjl);
		ViewUtils.inject(this);
		tv_tzjl_refresh.setOnClickListener(this);
		rl_tzjl_back.setOnClickListener(this);
		initData();
	}

	/**
	 * Runs from onCreate and on every refresh click, re-reading the intent extras and building a
	 * new request each time.
	 */
	private void initData() {
		Intent intent=getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String result) {
				GetInvestedUser investedUser=GsonUtils.jsonToBean(result, GetInvestedUser.class);
				if (investedUser!=null) {
					productLists=investedUser.data.productList;
					// A fresh adapter is created per response instead of updating the old one.
					initView();
				}else {
					// A response that cannot be parsed leaves the current list shown unchanged.
					Mytoast.makeText(TzjlActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			String url="http://api.example/mobile/finance/investedUser.json";
			HashMap<String, String> datas=new HashMap<String, String>();
			datas.put("id", id);
			datas.put("type", type);
			datas.put("token", "YOUR_API_TOKEN");
			util.postRequest(url, datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		myAdapter=new MyAdapter(productLists);

		lv_tzjl.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tzjl_back:
			finish();
			break;
		case R.id.tv_tzjl_refresh:
			initData();
			break;

		default:
			break;
		}

	}
	class MyAdapter extends BaseAdapter{
		/**
		 * Its size sets the number of rows; getView reads rows by position from it.
		 */
		private List<GetInvestedUser.InvestedUserProductList> productLists;
		public MyAdapter(List<GetInvestedUser.InvestedUserProductList> productlists) {
			productLists=productlists;
		}
		@Override
		public int getCount() {
			return productLists.size();
		}
		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values; rows are rendered only through getView.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			GetInvestedUser.InvestedUserProductList iup = productLists.get(arg0);

			View view=arg1;
			// Reuses the recycled row when the ListView supplies one and inflates item_lv_tzjl
			// only when it does not.
			if (arg1==null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lv_tzjl, null);
			}
			TextView tv_item_lv_rate=(TextView) view.findViewById(R.id.tv_item_lv_rate);
			TextView tv_item_lv_date=(TextView) view.findViewById(R.id.tv_item_lv_date);
			TextView tv_item_lv_money=(TextView) view.findViewById(R.id.tv_item_lv_money);
			TextView tv_item_lv_num=(TextView) view.findViewById(R.id.tv_item_lv_num);

			// Rate and amount get text prefixes; date and mobile are shown as they arrive.
			tv_item_lv_rate.setText("年化收益："+iup.yearRate);
			tv_item_lv_date.setText(iup.date);
			tv_item_lv_money.setText("投资金额："+iup.invest);
			tv_item_lv_num.setText(iup.mobile);

			return view;
		}
	}

	@Override
	public void onBackPressed() {
		// The slide-out transition is applied after finish and before the default back handling.
		finish();
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		super.onBackPressed();
	}
}
