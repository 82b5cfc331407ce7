/*
 * Lists the banks held in Global_Variables: each row shows the icon at drawableID[position] beside
 * the name at bankName[position], and the row count comes from bankName alone.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.interfaces.Global_Variables;

/**
 * 银行列表的适配器
 *
 */
public class BankAdapter extends BaseAdapter {

    private Context context;

    public BankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // drawableID needs at least as many entries as bankName, because getView reads both arrays
        // with the same position.
        return Global_Variables.bankName.length;
    }

    @Override
    public Object getItem(int position) {
        return Global_Variables.bankName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated on every call and convertView is ignored, so the holder only lives
        // for this one binding and the two lookups run each time.
        convertView = View.inflate(context,R.layout.item_bank,null);
        holder = new ViewHolder();
        holder.iv = (ImageView) convertView.findViewById(R.id.iv_my_bank_picture);
        holder.bank= (TextView) convertView.findViewById(R.id.tv_my_bank_name);

        holder.iv.setImageResource(Global_Variables.drawableID[position]);
        holder.bank.setText(Global_Variables.bankName[position]);

        return convertView;
    }
    public class ViewHolder{
        ImageView iv;
        TextView bank;

    }
}
