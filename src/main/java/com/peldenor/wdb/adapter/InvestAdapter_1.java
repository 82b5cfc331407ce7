/*
 * Shows a user's investments from a list of UserInvested.Inverst, one item_invest_1 row each with
 * two amounts, product name, yearly rate and end time.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.jsonBean.UserInvested;

import java.util.List;

public class InvestAdapter_1 extends BaseAdapter {

	private Context context;
	private List<UserInvested.Inverst> inverstList;
	public InvestAdapter_1(Context context, List<UserInvested.Inverst> inverstList) {
		this.context = context;
		this.inverstList = inverstList;
	}

	@Override
	public int getCount() {
		// The list must not be null; getCount and getItem use it without a check.
		return inverstList.size();
	}

	@Override
	public Object getItem(int position) {
		return inverstList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view;
		// convertView is reused when present, but a new holder is made and all five views are
		// looked up on every call.
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_invest_1, null);
		} else {
			view = convertView;
		}
		holder.account = (TextView) view.findViewById(R.id.tv_invest_account_1);
		holder.interest = (TextView) view.findViewById(R.id.tv_invest_interest_1);
		holder.name = (TextView) view.findViewById(R.id.tv_invest_name_1);
		holder.yearrate = (TextView) view.findViewById(R.id.tv_invest_rate_1);
		holder.endtime = (TextView) view.findViewById(R.id.tv_invest_time_1);
		
		// tv_invest_account_1 receives the interest field rounded to two decimals ("3.456" becomes
		// "3.46元") and tv_invest_interest_1 receives the account field unchanged; interest text
		// that is not a number throws NumberFormatException.
		holder.account.setText(String.format("%.2f", Double.parseDouble(inverstList.get(position).interest)) + "元");
		holder.interest.setText(inverstList.get(position).account + "元");
		holder.name.setText(inverstList.get(position).name);
		holder.yearrate.setText(inverstList.get(position).yearrate + "%");
		holder.endtime.setText(inverstList.get(position).endtime);
		return view;
	}

	private class ViewHolder	{
		private TextView account;
		private TextView interest;
		private TextView name;
		private TextView yearrate;
		private TextView endtime;
	}
}
