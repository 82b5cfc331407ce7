/*
 * Binds the pull-to-refresh base to a plain ListView. A scroll listener starts a pull-up load when
 * scrolling stops at the bottom and scroll loading is on. The two ready checks tell the base when
 * the list sits at its top or bottom edge.
 */
package com.peldenor.wdb.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ListView keeps a single scroll listener, so setting another one later on this list drops
		// the auto-load.
		getRefreshableView().setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部时自动加载更多
				if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled()
						&& !isRefreshing() && isReadyForPullUp()) {
					startRefresh(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		View first = lv.getChildAt(0);
		// An empty list counts as at the top; otherwise item 0 must be the first visible one and
		// must not be scrolled above the top padding.
		return first == null || (lv.getFirstVisiblePosition() == 0
				&& first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = getRefreshableView();
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// An empty list counts as at the bottom; otherwise the last item must be visible and end
		// within the bottom padding.
		return last == null || (lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}
}
