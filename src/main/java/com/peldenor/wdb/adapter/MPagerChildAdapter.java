/*
 * Lists products from GetProductList, one manager_all_item row each, and starts
 * Manager_DetailActivity with the product's id, type and status when a row is tapped.
 * inflaterItems sorts the held list in place by numeric status, so that order exists only after a
 * call to it. Each row's badge image comes from recommendType and status, and the status checks
 * run last and win.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.Manager_DetailActivity;
import com.peldenor.wdb.jsonBean.GetProductList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MPagerChildAdapter extends BaseAdapter {
	
	private Context context;
	private List<GetProductList.Product> products;
	/**
	 * With this constructor the list and context stay null, so getCount on such an instance throws
	 * NullPointerException.
	 */
	public MPagerChildAdapter() {

	}

	public MPagerChildAdapter(List<GetProductList.Product> products, Context context) {
		this.products = products;
		this.context = context;
	}
	
	public void inflaterItems()	{
		if (products != null && products.size() != 0) {
			Collections.sort(products, new Comparator<GetProductList.Product>() {

				@Override
				public int compare(GetProductList.Product arg0, GetProductList.Product arg1) {
						// Status must be integer text; anything else throws NumberFormatException
						// out of the sort.
						int status1 = Integer.parseInt(arg0.status);
						int status2 = Integer.parseInt(arg1.status);
					// Starting at 1 lets the status1 == 6 branch, which assigns nothing, place
					// arg0 after arg1.
					int compare = 1;
					// Status 6 sorts after every other status and the rest ascend: statuses 6, 9,
					// 3 end up as 3, 9, 6.
					if (status1 == status2) {
						compare = 0;
					} else if (status1 == 6) {
						// 状态为6的排在后面
					} else if (status2 == 6) {
						compare = -1;
					} else {
						if ((status1 - status2) < 0) {
							compare = -1;
						}
					}
					return compare;
				}

			});
		}
	}
	
	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return products.size();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.manager_all_item, null);
		} else {
			view = convertView;
		}
		viewHolder.showproyield = (TextView) view.findViewById(R.id.tv_manager_all_item_yield);
		viewHolder.showprostartMoney = (TextView) view.findViewById(R.id.tv_manager_all_item_startMoney);
		viewHolder.showpromanagerDays = (TextView) view.findViewById(R.id.tv_manager_all_item_managerDays);
		viewHolder.showitem = (ImageView) view.findViewById(R.id.iv_manager_all_item);
		viewHolder.showVip = (ImageView) view.findViewById(R.id.iv_manager_vip);
		viewHolder.showprotitle = (TextView) view.findViewById(R.id.tv_manager_all_item_title);

		// Only the text before the first dot is shown as the minimum amount: "1000.00" becomes
		// "1000元", and a value without a dot is shown whole.
		String[] s = products.get(position).minPay.split("\\.");

		viewHolder.showprotitle.setText(products.get(position).productName);
		viewHolder.showproyield.setText(products.get(position).yearRate);
		viewHolder.showprostartMoney.setText(s[0] + "元");
		viewHolder.showpromanagerDays.setText(products.get(position).period + "天");
		
		// Only "0" and "1" set the VIP badge; any other value leaves its visibility as the view
		// already had it, which for a reused row is from its earlier binding.
		if (products.get(position).isVip.equals("0")) {
			viewHolder.showVip.setVisibility(View.GONE);
		}
		if (products.get(position).isVip.equals("1")) {
			viewHolder.showVip.setVisibility(View.VISIBLE);
		}
		// Later checks overwrite earlier ones: recommendType 1 or 2, then 0 with status 5, then
		// status 9, then status 6 or 8. A row matching none keeps its current background.
		if (products.get(position).recommendType != null && products.get(position).recommendType.equals("1")) {
			viewHolder.showitem.setBackgroundResource(R.drawable.manager_hb);
		}
		if (products.get(position).recommendType != null && products.get(position).recommendType.equals("2")) {
			viewHolder.showitem.setBackgroundResource(R.drawable.manager_rm);
		}
		if (products.get(position).recommendType != null && products.get(position).recommendType.equals("0") && products.get(position).status.equals("5")) {
			viewHolder.showitem.setBackgroundResource(R.drawable.best_circle_highlight);
		}
		if (products.get(position).status.equals("9")) {
			viewHolder.showitem.setBackgroundResource(R.drawable.manager_yhk);
		}
		if (products.get(position).status.equals("6") || products.get(position).status.equals("8")) {
			viewHolder.showitem.setBackgroundResource(R.drawable.manager_ysq);
		}

		// A new listener replaces the old one on each binding, so a reused row opens the product
		// now at this position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Manager_DetailActivity.class);
				intent.putExtra("id", products.get(position).id);
				intent.putExtra("type", products.get(position).type);
				intent.putExtra("status", products.get(position).status);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		private TextView showproyield;
		private TextView showprostartMoney;
		private TextView showpromanagerDays;
		private TextView showprotitle;
		private ImageView showitem;
		private ImageView showVip;
	}


}
