/*
 * Runs a four-page picture guide. initDot builds one indicator dot per picture, with the first dot
 * colored. The dot list and both dot drawables are passed to NavigationViewPager, which is given
 * the picture ids, starts rolling and is placed in the roll container. Clicking the page at
 * position 3 stores isNavigated as true, commits it and opens MainActivity in place of this
 * activity. setBG decodes a drawable resource as a compact RGB_565 bitmap.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.MyUtils;
import com.peldenor.wdb.view.NavigationViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NavigationActivity extends Activity {
	
	@ViewInject(R.id.navigation_dots_ll)
	private LinearLayout navigation_dots_ll;
	@ViewInject(R.id.navigation_ll_rollview)
	private LinearLayout navigation_ll_rollview;
	private NavigationViewPager mViewPager;
	private ArrayList<View> dotList;
	private PagerAdapter pagerAdapter;
	private ArrayList<View> pages = null;
	private LayoutInflater inflater;
	/**
	 * Page order. Its length sets the dot count, and the click callback's position 3 is the last
	 * entry here, so adding or removing a picture means updating that check.
	 */
	private int[] piclist = new int[] {R.drawable.navigation_1,
			R.drawable.navigation_2, R.drawable.navigation_3,
			R.drawable.navigation_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		ViewUtils.inject(this);
		initData();
		// initView uses the injected dot and roll containers, so it must run after
		// ViewUtils.inject.
		initView();
	}

	private void initView() {
		initDot(piclist.length);
		mViewPager = new NavigationViewPager(getApplicationContext(),
				dotList,R.drawable.icon_color,R.drawable.icon_black,
				new NavigationViewPager.OnPagerClickCallback() {
					@Override
					public void onPagerClick(int position) {
						// 点击最后一页后记录已引导并进入主页
						if (position == 3) {
							// getInstance is called with this activity before setBoolean.
							// EditCommit is what persists the flag before the main screen opens.
							SPManager.getInstance(NavigationActivity.this);
							SPManager.setBoolean("isNavigated", true);
							SPManager.EditCommit();
							Intent intent = new Intent(NavigationActivity.this.getApplicationContext(), MainActivity.class);
							startActivity(intent);
							finish();
						}
					}

				});
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewPager.setUriList(piclist);
		mViewPager.startRoll();
		// Clearing the container first means it holds only this pager, even if initView runs
		// again.
		navigation_ll_rollview.removeAllViews();
		navigation_ll_rollview.addView(mViewPager);
	}

	private void initData() {
	}

	public BitmapDrawable setBG(int resId) {
		// 以RGB_565解码资源图片作为背景
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores a pixel in two bytes with no alpha channel, which halves the memory of
		// the default four-byte format for opaque pictures.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getApplicationContext().getResources().openRawResource(
				resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// The stream is closed only after decoding. A failure to close is just logged, and the
		// decoded bitmap is still returned.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(getApplicationContext().getResources(), bitmap);
	}

	private void initDot(int size) {
		dotList = new ArrayList<View>();
		// Clearing both the container and the list keeps the dot views in step with dotList, which
		// the pager indexes by page.
		navigation_dots_ll.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					MyUtils.dip2px(this, 6), MyUtils.dip2px(this, 6));
				params.setMargins(20, 0, 20, 0);
			View m = new View(this);
			// Only the first dot starts colored, matching the pager's initial page 0. The pager
			// swaps the two drawables as pages change.
			if (i == 0) {
				m.setBackgroundResource(R.drawable.icon_color);
			} else {
				m.setBackgroundResource(R.drawable.icon_black);
			}
			m.setLayoutParams(params);
			navigation_dots_ll.addView(m);
			dotList.add(m);
		}
	}

}
