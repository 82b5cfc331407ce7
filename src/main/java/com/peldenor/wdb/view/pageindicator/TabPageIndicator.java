/*
 * Horizontal tab strip that mirrors a ViewPager's adapter, with one equally weighted text tab per
 * page and an icon on top when the adapter is an IconPagerAdapter. It takes over the pager's
 * page-change listener and forwards every event to the listener set through
 * setOnPageChangeListener. Tab clicks and page selections both go through selectTab, which
 * recolors the tabs and scrolls the chosen one toward the center.
 */
package com.peldenor.wdb.view.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带图标的标签页指示器
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already on the pager, so other code must register through
		// this indicator to keep receiving page events.
		pager.setOnPageChangeListener(this);
		// The pager must already have its adapter, because notifyDataSetChanged reads it.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager pager, int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so call this again whenever the adapter's page count or
		// titles change.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			if (adapter instanceof IconPagerAdapter) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0,
						((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
			}
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? 0xFFE8541E : 0xFF333333);
			if (i == item) {
				// The scroll target centers the tab: a 100px tab at left 500 in a 300px strip
				// scrolls to 500 - (300 - 100) / 2, which is 400.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// selectTab runs before forwarding, so the tabs are already updated when outside listeners
		// react.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
