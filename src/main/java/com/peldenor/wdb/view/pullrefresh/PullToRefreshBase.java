/*
 * Stacks a header, a content view supplied by the subclass and a footer vertically, and turns
 * vertical drags on the content into pull-down refreshes or pull-up loads. onInterceptTouchEvent
 * picks a mode once the finger passes the touch slop while the content sits at its top or bottom
 * edge. onTouchEvent then feeds the drag to the matching LoadingLayout and, on release past its
 * content size, calls startRefresh, which notifies the listener. The owner must call the matching
 * complete method to return the layout to RESET, because isRefreshing blocks new gestures until
 * then.
 */
package com.peldenor.wdb.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.peldenor.wdb.view.pullrefresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的基类
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private LoadingLayout header, footer;
	private OnRefreshListener<T> listener;
	/**
	 * pullLoadEnabled gates the pull-up gesture here; scrollLoadEnabled is only read back through
	 * isScrollLoadEnabled.
	 */
	private boolean pullLoadEnabled, scrollLoadEnabled;
	private int touchSlop;
	private float startY;
	// 0: 无, 1: 下拉, 2: 上拉
	private int mode;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		// Called from this constructor, before any subclass field initializers run, so an
		// implementation cannot rely on its own fields.
		refreshableView = createRefreshableView(context, attrs);
		// Header and footer start at height zero and grow through their own params, while the
		// content takes the rest with weight 1.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void onPullDownRefreshComplete() {
		header.setState(State.RESET);
	}

	public void onPullUpRefreshComplete() {
		footer.setState(State.RESET);
	}

	/**
	 * Only REFRESHING counts; a footer in LOADING or NO_MORE_DATA does not block a new gesture.
	 */
	protected boolean isRefreshing() {
		return header.getState() == State.REFRESHING
				|| footer.getState() == State.REFRESHING;
	}

	/**
	 * 进入刷新状态并回调
	 */
	protected void startRefresh(boolean pullDown) {
		(pullDown ? header : footer).setState(State.REFRESHING);
		// The state is set before the callback, so a listener that completes synchronously leaves
		// the layout in RESET.
		if (listener != null) {
			if (pullDown) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			// A chosen mode holds until the next DOWN or the end of the gesture, and no gesture
			// starts while either layout refreshes.
			if (mode != 0 || isRefreshing()) {
				break;
			}
			if (dy > touchSlop && isReadyForPullDown()) {
				mode = 1;
			} else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
				mode = 2;
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child, so later events arrive at
		// onTouchEvent.
		return mode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == 0) {
			return false;
		}
		LoadingLayout layout = mode == 1 ? header : footer;
		float distance = mode == 1 ? ev.getY() - startY : startY - ev.getY();
		// The drag is halved and counted in content sizes: with contentSize 100 px, a 250 px drag
		// gives 1.25, which passes the release threshold of 1.
		float value = Math.max(0, distance) / 2 / layout.getContentSize();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.onPull(value);
			layout.setState(value >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL always resets; only a finger lifted past the threshold starts a refresh.
			if (ev.getAction() == MotionEvent.ACTION_UP && value >= 1) {
				startRefresh(mode == 1);
			} else {
				layout.setState(State.RESET);
			}
			// Cleared so the next DOWN chooses a mode afresh.
			mode = 0;
			break;
		}
		return true;
	}
}
