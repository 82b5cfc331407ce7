/*
 * Lists the fixed Global_Variables.relationship strings in a ListView, one text row each, with the
 * position used as the item id.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.Global_Variables;

/**
 * 联系人关系列表的适配器，选中项显示对勾 iv_item_relationship
 */
public class RelationshipAdapter extends BaseAdapter {
	private Context context;

	public RelationshipAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Global_Variables.relationship.length;
	}

	@Override
	public Object getItem(int position) {
		return Global_Variables.relationship[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. A recycled row just gets its
		// text replaced, so anything else previously set on it carries over.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_relationship, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_relationship)).setText(Global_Variables.relationship[position]);
		return convertView;
	}
}
