/*
 * Loads one fixed product list from the server and shows it in a ListView. initView inflates the
 * layout, finds the list and then calls initData. When the network is available, initData posts a
 * form request; the response callback parses the JSON, builds an MPagerChildAdapter and attaches
 * it to the list. It then sends message 0 to the optional handler. A failed parse, an unsuccessful
 * code or no network leads only to a toast.
 */
package com.peldenor.wdb.view.manager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.MPagerChildAdapter;
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.GetProductList;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.BasePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 债权转让
 */
public class TransferPage extends BasePage {

	private ListView alllist;
	/**
	 * Starts empty and is replaced, not appended to, by the product list of each successful
	 * response.
	 */
	private List<GetProductList.Product> list = new ArrayList<GetProductList.Product>();
	private Handler handler;
	private MPagerChildAdapter mPagerChildAdapter;

	public TransferPage(Context ct, Handler handler) {
		super(ct);
		this.handler = handler;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.manager_all, null);
		alllist = (ListView) view.findViewById(R.id.alllist);
		// Must follow the findViewById line, because the response callback sets the adapter on
		// alllist.
		initData();
		return view;
	}

	@Override
	public void initData() {
		// With no network, no request is sent and only the settings toast appears.
		if (NetWorkUtil.isNetWork(ct)) {
			HttpClientUtil util = new HttpClientUtil(
					new OnGetResponseData() {
						@Override
						public void OnGetData(String result) {
							GetProductList plist = GsonUtils.jsonToBean(result,
									GetProductList.class);
							// Only code 1 counts as success; a null parse result or any other code
							// shows the server-error toast instead.
							if (plist != null && plist.code == 1) {
								list = plist.data.result.productList;
								mPagerChildAdapter = new MPagerChildAdapter(list,
										ct);
								mPagerChildAdapter.inflaterItems();
								alllist.setAdapter(mPagerChildAdapter);
								// The handler is optional. Message 0 is sent only after a parse
								// that gives a successful result, never on failure or when
								// there is no network.
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
							} else{
								Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
							}

						}

					});
			try {
				String url = "http://finance.example/mobile/finance/getProductList.json";
				// The same fixed form fields are posted on every call, so calling initData again
				// requests the same list.
				HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("token", "nick");
				datas.put("index", "0");
				datas.put("number", "10");
				datas.put("type", "4");
				util.postRequest(url, datas);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ct, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
