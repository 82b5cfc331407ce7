package com.peldenor.wdb.view.best;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播
 */
public class RollViewPager extends ViewPager {

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	private OnPagerClickCallback callback;
	private List<String> uriList = new ArrayList<String>();
	private Bitmap[] bitmaps;
	private Handler handler = new Handler();
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (uriList.size() > 0) {
				setCurrentItem((getCurrentItem() + 1) % uriList.size());
			}
			handler.postDelayed(this, 3000);
		}
	};

	public RollViewPager(Context context, final ArrayList<View> dotList,
			final int focusDot, final int normalDot, OnPagerClickCallback callback) {
		super(context);
		this.callback = callback;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotList.size(); i++) {
					dotList.get(i).setBackgroundResource(i == position ? focusDot : normalDot);
				}
			}
		});
	}

	public void setUriList(List<String> uriList) {
		this.uriList = uriList;
		bitmaps = new Bitmap[uriList.size()];
		setAdapter(new ImageAdapter());
	}

	public void startRoll() {
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, 3000);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	/**
	 * 子线程下载图片，主线程显示
	 */
	private void loadImage(final ImageView iv, final int position) {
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
					e.printStackTrace();
				}
			}
		}.start();
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (bitmaps[position] != null) {
				iv.setImageBitmap(bitmaps[position]);
			} else {
				loadImage(iv, position);
			}
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onPagerClick(getCurrentItem());
					}
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
