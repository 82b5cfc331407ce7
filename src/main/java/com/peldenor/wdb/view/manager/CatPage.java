/*
 * Loads the products requested with type 0 into the ListView of the manager_all layout. initView
 * inflates the layout, keeps the ListView and calls initData. initData checks the network, then
 * posts a fixed request. Its callback turns the reply into GetProductList and shows the product
 * list through a new MPagerChildAdapter. The handler passed to the constructor may be null. When
 * present, it receives empty message 0 only on success. An error reply, no network, or an
 * exception while posting leaves it unnotified.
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

public class CatPage extends BasePage{
	private List<GetProductList.Product> list = new ArrayList<GetProductList.Product>();
	private ListView alllist;
	private MPagerChildAdapter mPagerChildAdapter;
	private Handler handler;
	
	public CatPage(Context ct,Handler handler) {
		super(ct);	
		this.handler = handler;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.manager_all, null);
		alllist = (ListView) view.findViewById(R.id.alllist);
		// Called after alllist is found, so the callback can set its adapter.
		initData();
		return view;
	}

	@Override
	public void initData() {
		if (NetWorkUtil.isNetWork(ct)) {
			HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
				public void OnGetData(String result) {
					GetProductList plist = GsonUtils.jsonToBean(result, GetProductList.class);
					if (plist!=null && plist.code==1) {
						// Each successful load discards the previous list and adapter.
						list = plist.data.result.productList;
						mPagerChildAdapter = new MPagerChildAdapter(list, ct);
						mPagerChildAdapter.inflaterItems();
						alllist.setAdapter(mPagerChildAdapter);
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}
					} else {
						// A null bean or a code other than 1 ends here without a handler message.
						Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			try {
				String url = "http://api.example/mobile/finance/getProductList.json";
				HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("token", "nick");
				datas.put("index", "0");
				datas.put("number", "10");
				datas.put("type","0");
				util.postRequest(url, datas);
			} catch (Exception e) {
				// Only printed; the page then stays empty and the handler is not told.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ct, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	}

}
