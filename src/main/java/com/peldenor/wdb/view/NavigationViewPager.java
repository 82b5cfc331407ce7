package com.peldenor.wdb.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页轮播
 */
public class NavigationViewPager extends ViewPager {

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	private OnPagerClickCallback callback;
	private int[] uriList = new int[0];
	private Handler handler = new Handler();
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (uriList.length > 0) {
				setCurrentItem((getCurrentItem() + 1) % uriList.length);
			}
			handler.postDelayed(this, 3000);
		}
	};

	public NavigationViewPager(Context context, final ArrayList<View> dotList,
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

	public void setUriList(int[] uriList) {
		this.uriList = uriList;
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

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return uriList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(uriList[position]);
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
