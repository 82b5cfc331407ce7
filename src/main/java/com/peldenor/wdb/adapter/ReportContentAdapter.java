/*
 * Shows the media reports in media.data.helpInfo.item, one item_report row each with title, text,
 * date, link and image. Images download on background threads into bitmaps, keyed by image
 * address; getView shows whatever the map holds when the row is bound. Message 2 on the handler is
 * the only sign that an image was stored, and a row shows it only when bound again.
 */
package com.peldenor.wdb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.bean.GetMediaList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * More页面的媒体报道的Adapter
 *
 */
public class ReportContentAdapter extends BaseAdapter {
	/**
	 * The row views are single fields shared by all rows; bitmaps are kept per image address.
	 */
	private Context context;
	private GetMediaList media;
	/**
	 * Synchronized because download threads write to it while getView reads it.
	 */
	private Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Handler handler;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_time;
	private TextView tv_url;
	private ImageView iv_report;

	public ReportContentAdapter(Context context, GetMediaList media, Handler handler){
		this.context = context;
		this.media = media;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// media and its data, helpInfo and item chain must be non-null; every method walks them
		// without checks.
		return media.data.helpInfo.item.size();
	}

	@Override
	public Object getItem(int position) {
		return media.data.helpInfo.item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The lookups below run on each call and overwrite the shared fields.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_report, null);
		}
			tv_title = (TextView) convertView.findViewById(R.id.tv_more_report_title);
			tv_content = (TextView) convertView.findViewById(R.id.tv_more_report_detail);
			tv_time = (TextView) convertView.findViewById(R.id.tv_more_report_time);
			tv_url = (TextView) convertView.findViewById(R.id.tv_more_report_url);
			iv_report = (ImageView) convertView.findViewById(R.id.iv_more_report);

			tv_title.setText(media.data.helpInfo.item.get(position).title);
			tv_content.setText(media.data.helpInfo.item.get(position).content);
			tv_time.setText(media.data.helpInfo.item.get(position).pubdate);
			tv_url.setText(media.data.helpInfo.item.get(position).urlpath);

			String url = media.data.helpInfo.item.get(position).urlimg;
			// Each address is fetched until its image arrives; rows bound before that get a null
			// bitmap.
			if (bitmaps.get(url) == null)	{
				getImageFromNet(url);
			}
			// Right after a download starts the address is still absent, so the row gets a null
			// bitmap and loses any image from its earlier binding.
			iv_report.setImageBitmap(bitmaps.get(url));

		return convertView;
	}

	/**
	 * Downloads on a new thread and sends message 2 to the handler once decoded. Non-200 responses
	 * and errors store no bitmap for the address.
	 */
	private void getImageFromNet(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection  conn = null;
				try {
					URL myURL = new URL(url);
					conn = (HttpURLConnection) myURL.openConnection();
					conn.setRequestMethod("GET");
					// Connecting times out after 10 seconds and reading after 5; either timeout
					// lands in the catch below.
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(5 * 1000);
					conn.connect();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// A sample size of 10 makes the decoder return a reduced bitmap, roughly a
						// tenth of the original width and height.
						options.inSampleSize = 10;

						InputStream is = conn.getInputStream();
						bitmaps.put(url, BitmapFactory.decodeStream(is, null, options));
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (conn != null) {
						// Disconnecting in finally releases the connection whether the status was
						// 200 or not and whether decoding worked or threw.
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
