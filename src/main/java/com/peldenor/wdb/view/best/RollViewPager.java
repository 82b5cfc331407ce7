/*
 * Switches the pager to a list of image URLs by overriding the page count and page rendering. Each
 * page's bitmap is downloaded once on a background thread and kept in bitmaps at the same index.
 */
package com.peldenor.wdb.view.best;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.peldenor.wdb.view.NavigationViewPager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：网络图片
 */
public class RollViewPager extends NavigationViewPager {
	private List<String> uriList = new ArrayList<String>();
	private Bitmap[] bitmaps;

	public RollViewPager(Context context, ArrayList<View> dotList, int focusDot, int normalDot,
			OnPagerClickCallback callback) {
		super(context, dotList, focusDot, normalDot, callback);
	}

	public void setUriList(List<String> uriList) {
		this.uriList = uriList;
		// The cache is replaced with each new list so that its indexes match the new URLs.
		bitmaps = new Bitmap[uriList.size()];
		showPages();
	}

	@Override
	protected int getPageCount() {
		return uriList.size();
	}

	@Override
	protected void showPage(ImageView iv, int position) {
		if (bitmaps[position] != null) {
			iv.setImageBitmap(bitmaps[position]);
		} else {
			loadImage(iv, position);
		}
	}

	/**
	 * 子线程下载图片，主线程显示
	 */
	private void loadImage(final ImageView iv, final int position) {
		// The array in use when the download starts is captured, so a download that finishes after
		// setUriList has replaced the list writes into the old array, not the new one.
		final Bitmap[] cache = bitmaps;
		final String uri = uriList.get(position);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(5000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							cache[position] = bitmap;
							iv.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed download leaves the cache slot null, so the next showPage for that
					// position tries again.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
