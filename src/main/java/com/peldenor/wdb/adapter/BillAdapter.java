/*
 * Shows account history entries of GetBill.History, one item_bill row each with type, signed
 * amount, balance and time. The list is held by reference and inflaterItems sorts it in place by
 * time, so that order exists only after a call to it. Each row binding also sends message 0 to the
 * supplied Handler.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.jsonBean.GetBill;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BillAdapter extends BaseAdapter {

	private Context context;
	private List<GetBill.History> history;
	private Handler handler;
	public BillAdapter(Context context, List<GetBill.History> history, Handler handler) {
		this.context = context;
		this.history = history;
		this.handler = handler;
	}
	
	
	public void inflaterItems()	{
		if (history != null && history.size() >0) {
			// Only a non-null list with at least one entry is sorted.
			Collections.sort(history, new Comparator<GetBill.History>() {

				@Override
				public int compare(GetBill.History arg0, GetBill.History arg1) {
					String str1 = arg0.time;
					String str2 = arg1.time;
			        // Time strings are compared character by character and the result is arg1
			        // minus arg0, giving descending order: for "12" against "11" the first
			        // difference gives '1' - '2' = -1, so "12" sorts first.
			        int str1_len = str1.length();
			        int str2_len = str2.length();
			         
			        int len_diff = 0;
			        int ret_val = 0;
			        //比较两个字符串长度，取较短值
			        int len = str1_len < str2_len ? str1_len : str2_len;
			         
			        char[] str1_array = str1.toCharArray();
			        char[] str2_array = str2.toCharArray();
			         
			        int k = 0;  
			         while(k < len){
			        	//连续每一个字符进行比较
			            char c1 = str1_array[k];
			            char c2 = str2_array[k];
			            if(c1 != c2){
			            	//只要出现不等就可以判别大小；
			            	//返回的大小只受首次判定的影响
			                ret_val = c2-c1;
			                break;
			            }else{
			                k++;
			            }
			        }
			         
			        // When one string is a prefix of the other, the longer one sorts first: "1"
			        // against "12" gives 2 - 1 = 1. Equal strings give 0, and a null time throws
			        // NullPointerException from length().
			        if(k == len){
			            //前缀相同，按长度比较
			            len_diff = str2_len - str1_len;
			            ret_val = len_diff;
			        }
			         
			        return ret_val;
				}
				
			});
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return history != null && history.size() > 0 ? history.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return history != null && history.size() > 0 ? history.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = new Viewholder();
		// convertView is reused when offered, but a new holder is made and the four views are
		// looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bill, null);
		}
		viewholder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		viewholder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		viewholder.tv_lastmoney = (TextView) convertView.findViewById(R.id.tv_lastmoney);
		viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		
		viewholder.tv_type.setText(history.get(position).type);

		//负数金额用红色显示，其余用绿色
		if (Double.parseDouble(history.get(position).amount) < 0)	{
			// The amount is parsed only to pick the colour and is shown as received; zero counts
			// as non-negative and is green, and text that is not a number throws
			// NumberFormatException.
			viewholder.tv_money.setText(history.get(position).amount + "元");
			viewholder.tv_money.setTextColor(Color.parseColor("#ec6876"));
		}else	{
			viewholder.tv_money.setText(history.get(position).amount + "元");
			viewholder.tv_money.setTextColor(Color.parseColor("#47bc6e"));
		}
		viewholder.tv_lastmoney.setText(history.get(position).balance + "元");
		viewholder.tv_time.setText(history.get(position).time);
		// The handler receives message 0 once per row bound.
		handler.sendEmptyMessage(0);
		return convertView;
	}
	
	private class Viewholder	{
		private TextView tv_type;
		private TextView tv_money;
		private TextView tv_lastmoney;
		private TextView tv_time;
	}
}
