/*
 * Lists bound bank cards, showing each card's bank name, card code and icon in a recycled
 * item_yhkbd row. Icons load lazily: the first time a row is drawn with an empty slot in bitmaps,
 * a background thread downloads and decodes the icon into that slot and then sends message 1 to
 * the caller's Handler. The bitmap appears once getView runs again for that row. Tapping a row's
 * delete_action forwards its position to the registered OnDeleteListioner, and the delete flag is
 * only stored here for callers to read.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.jsonBean.GetBindBankCard;
import com.peldenor.wdb.view.deletewidget.OnDeleteListioner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class YHKBDAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetBindBankCard.Bank> banks;
    /**
     * One slot per card, sized from the list given to the constructor and indexed by row position;
     * null means the icon is not loaded yet.
     */
    private Bitmap[] bitmaps;
    private Handler handler;

    public YHKBDAdapter(Context mContext, List<GetBindBankCard.Bank> banks, Handler handler) {
        this.mContext = mContext;
        this.banks = banks;
        this.handler = handler;
        this.bitmaps = new Bitmap[banks.size()];
    }

    private boolean delete = false;

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    private OnDeleteListioner mOnDeleteListioner;

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int pos) {
        return banks.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup p) {
        // convertView is reused when the list hands one back, and the holder kept in its tag
        // spares the four findViewById lookups.
        ViewHolder viewHolder ;
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yhkbd, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_yhkbd_name);
            viewHolder.delete_action = (TextView) convertView.findViewById(R.id.delete_action);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tv_item_yhkbd_number);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_item_yhkbd);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A new listener per bind captures the current pos, so a recycled row reports the card it
        // shows now rather than the card it was first built for. With no listener registered, the
        // tap does nothing.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mOnDeleteListioner != null) {
                    mOnDeleteListioner.onDelete(pos);
                }
            }
        };
        viewHolder.delete_action.setOnClickListener(mOnClickListener);
        viewHolder.name.setText(banks.get(pos).bankName);
        viewHolder.number.setText(banks.get(pos).cardCode);
        String url= banks.get(pos).bankIcon;
        // Until the download finishes the slot stays null, and setImageBitmap(null) clears any
        // icon left over from a recycled row.
        if (bitmaps[pos]==null){
            getImageFromNet(url,pos);
        }
        viewHolder.iv.setImageBitmap(bitmaps[pos]);
        return convertView;
    }


    /**
     * Runs the request on a new thread. Only a 200 response is decoded, and any failure is printed
     * and leaves the slot null, so the next getView for that position requests the icon again.
     */
    private void getImageFromNet(final String url, final int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL myURL = new URL(url);
                    conn = (HttpURLConnection) myURL.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at full size, with no bounds-only pass and no subsampling.
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1;
                        InputStream is = conn.getInputStream();
                        bitmaps[pos] = BitmapFactory.decodeStream(is, null, options);
                        // Sent from the worker thread after the slot is written. The message
                        // carries no position, so the receiver can only refresh the whole list.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public static class ViewHolder{
        public TextView name;
        public TextView delete_action;
        public TextView number;
        public ImageView iv;
    }
}
