/*
 * Shows one centered line of text as the pull-to-refresh header or the load-more footer, and sizes
 * itself by state. setState picks the text and height for each state, and onPull grows the height
 * in proportion to the drag. Both resize only through setHeight, which acts once the view has
 * layout params from a parent.
 */
package com.peldenor.wdb.view.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新头部 / 上拉加载底部
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private TextView text;
	private State state = State.NONE;
	private boolean header;
	private int contentSize;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		// Fifty density-independent pixels in pixels, such as 100 at density 2; onPull and the
		// caller's release threshold are measured against it.
		contentSize = (int) (50 * getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		addView(text);
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return state;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setState(State state) {
		this.state = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			text.setText(header ? "松开刷新" : "松开加载更多");
			break;
		case REFRESHING:
		case LOADING:
			text.setText("正在加载...");
			setHeight(contentSize);
			break;
		case NO_MORE_DATA:
			text.setText("没有更多数据");
			setHeight(contentSize);
			break;
		default:
			text.setText(header ? "下拉刷新" : "上拉加载更多");
			// PULL_TO_REFRESH keeps the height onPull last set, so the view follows the finger;
			// RESET and NONE collapse it to zero.
			if (state != State.PULL_TO_REFRESH) {
				setHeight(0);
			}
		}
	}

	@Override
	public void onPull(float value) {
		setHeight((int) (value * contentSize));
	}

	@Override
	public int getContentSize() {
		return contentSize;
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Before the view is added to a parent there are no params and the change is dropped; an
		// unchanged height skips a relayout.
		if (lp != null && lp.height != height) {
			lp.height = height;
			setLayoutParams(lp);
		}
	}
}
