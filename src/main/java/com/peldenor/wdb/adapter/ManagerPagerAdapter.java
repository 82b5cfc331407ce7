/*
 * Adapts a list of prebuilt BasePage objects to a ViewPager and supplies each page's title and tab
 * icon to a tab indicator such as TabPageIndicator. titles and imges are read in parallel by
 * position, so each needs at least as many entries as pages.
 */
package com.peldenor.wdb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peldenor.wdb.view.BasePage;
import com.peldenor.wdb.view.pageindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * 理财产品的六个页面，带标题和图标
 */
public class ManagerPagerAdapter extends PagerAdapter implements IconPagerAdapter {
	private ArrayList<BasePage> pages;
	private String[] titles;
	private int[] imges;

	public ManagerPagerAdapter(ArrayList<BasePage> pages, String[] titles, int[] imges) {
		this.pages = pages;
		this.titles = titles;
		this.imges = imges;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The root view itself serves as the key object, matched by identity in isViewFromObject.
		// destroyItem must detach it, because a view that still has a parent cannot be added
		// again.
		View view = pages.get(position).getRootView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getIconResId(int index) {
		return imges[index];
	}
}
