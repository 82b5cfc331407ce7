/*
 * ViewPager that shows local drawable pages. Once startRoll is called it advances every three
 * seconds; it also keeps a row of dot views in step with the selected page and reports taps.
 * Subclasses change the content by overriding getPageCount and showPage, which the inner
 * ImageAdapter calls for every page, and then calling showPages.
 */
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
 * 引导页轮播；RollViewPager 在此之上显示网络图片
 */
public class NavigationViewPager extends ViewPager {

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	private OnPagerClickCallback callback;
	/**
	 * Starts empty, so getPageCount is 0 and rollTask does nothing before data arrives.
	 */
	private int[] uriList = new int[0];
	protected Handler handler = new Handler();
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (getPageCount() > 0) {
				// The modulo wraps the last page back to the first: with 3 pages, item 2 moves to
				// 0.
				setCurrentItem((getCurrentItem() + 1) % getPageCount());
			}
			// The task reposts itself even when there are no pages, so it keeps ticking until
			// onDetachedFromWindow removes it.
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
					// Dot i tracks page i: the selected dot gets focusDot and all the others get
					// normalDot.
					dotList.get(i).setBackgroundResource(i == position ? focusDot : normalDot);
				}
			}
		});
	}

	public void setUriList(int[] uriList) {
		this.uriList = uriList;
		showPages();
	}

	protected void showPages() {
		setAdapter(new ImageAdapter());
	}

	protected int getPageCount() {
		return uriList.length;
	}

	/** 显示第 position 页的图片 */
	protected void showPage(ImageView iv, int position) {
		iv.setImageResource(uriList[position]);
	}

	public void startRoll() {
		// Removing the pending task first keeps repeated startRoll calls from stacking several
		// timers.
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
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			showPage(iv, position);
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
