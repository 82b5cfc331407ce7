/*
 * Feeds a list from the publicInformation list inside a GetInform response. The count and items
 * come straight from that list, and getView fills one item_xmzx row per position with that entry's
 * pubdate, title and urlpath.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.jsonBean.GetInform;

public class XMZXContentAdapter extends BaseAdapter {

    private Context context;
    private GetInform bean;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_url;

    public XMZXContentAdapter(Context context, GetInform bean) {
        super();
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Reads bean.data.publicInformation directly, so the GetInform passed to the constructor
        // must already hold data and a list.
        return bean.data.publicInformation.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.data.publicInformation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the three
        // TextView fields only ever point at the row built last.
        View view = View.inflate(context, R.layout.item_xmzx, null);
        tv_title = (TextView) view.findViewById(R.id.tv_more_xmxz_title);
        tv_time = (TextView) view.findViewById(R.id.tv_more_xmxz_time);
        tv_url = (TextView) view.findViewById(R.id.tv_xmzx_url);
        tv_time.setText(bean.data.publicInformation.get(position).pubdate);
        tv_title.setText(bean.data.publicInformation.get(position).title);
        tv_url.setText(bean.data.publicInformation.get(position).urlpath);
        return view;
    }
}
