/*
 * Drives a four-icon bottom bar: a click maps to fragment index 0 to 3, adds or shows that
 * fragment in the container, hides the others and highlights only the chosen icon. currentTab is
 * shared state: obtainFragmentTransaction reads it to choose the slide direction and showTab
 * updates it last. The third icon switches tabs only when SPManager holds IsLogin true; otherwise
 * LoginActivity starts and the current tab stays.
 */
package com.peldenor.wdb.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.manager.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的底部导航栏，主要通过是否登录的判断来选择Fragment
 */
public class FragmentTabAdapter implements View.OnClickListener {
	private List<Fragment> fragments = new ArrayList<>(); //fragment容器
    private ImageView best;
    private ImageView manager;
    private ImageView my;
    private ImageView more;
    private int currentTab = 0; //初始显示第几个页面
    private int fragmentContentId;//fragment容器的ID
    private boolean IsLogin = false; //通过是否登录的判断来选择Fragment
    private FragmentActivity fragmentActivity;
    private View view;
    private int tab;
    
	/**
	 * FragmentId is the container view the fragments are added to, mainView must contain the four
	 * bar ImageViews, and myTab is the tab restored when fragment 0 is already added.
	 */
	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int FragmentId, View mainView, int myTab){
		this.fragments = fragments;
		this.fragmentActivity = activity;
		fragmentContentId = FragmentId;
		view = mainView;
		tab = myTab;
		initView();
	}

	//初始化控件，监听，设置跳转到选择项fragment
	private void initView(){
		best = (ImageView) view.findViewById(R.id.best);
		manager = (ImageView) view.findViewById(R.id.manager);
		my = (ImageView) view.findViewById(R.id.my);
		more = (ImageView) view.findViewById(R.id.more);
		best.setOnClickListener(this);
		manager.setOnClickListener(this);
		my.setOnClickListener(this);
		more.setOnClickListener(this);
		//判断容器是否有过Fragment,如果有,无需重新创建
		if(fragments.get(0).isAdded()){
			currentTab = tab;
			if (currentTab == 0) {
				setFragment1SelectedState();
			} else if (currentTab == 1) {
				setFragment2SelectedState();
			} else if (currentTab == 2) {
				setFragment3SelectedState();
			} else if (currentTab == 3) {
				setFragment4SelectedState();
			}
			showcurrentTab(currentTab);
		}else{
			//默认显示第一页
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			ft.add(fragmentContentId, fragments.get(0));
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.best:
			OnChickChanged(0);
			setFragment1SelectedState();
			break;
		case R.id.manager:
			OnChickChanged(1);
			setFragment2SelectedState();
			break;
		case R.id.my:
			// The flag is read on every click, so a login completed in LoginActivity counts on the
			// next tap.
			IsLogin = SPManager.getBoolean("IsLogin", false);
			if(IsLogin){
				OnChickChanged(2);
				setFragment3SelectedState();
			}else{
				Intent intent = new Intent(fragmentActivity, LoginActivity.class);
				fragmentActivity.startActivity(intent);
			}

			break;
		case R.id.more:
			OnChickChanged(3);
			setFragment4SelectedState();
			break;

		default:
			break;
		}
	}
	
	public void OnChickChanged(int index){
		Fragment currentFragment = fragments.get(index);
		FragmentTransaction ft = obtainFragmentTransaction(index);
		// onPause and onResume are called directly on the fragments, besides the add and show done
		// through transactions.
		getCurrentFragment().onPause(); // 暂停当前tab
		if(currentFragment.isAdded()){
			currentFragment.onResume(); // 启动目标tab的onResume()
		}else{
			// The add is committed only after showTab has committed its own show and hide
			// transactions.
			ft.add(fragmentContentId, currentFragment);
		}
		showTab(index); // 显示目标tab
		ft.commit();
	}
	
	/**
	 * 切换tab
	 * 
	 * @param idx 目标tab
	 */
	private void showTab(int idx)   {
		for(int i = 0; i < fragments.size(); i++){
			Fragment fragment = fragments.get(i);
			// One transaction per fragment; all use the same slide direction because currentTab
			// changes only after the loop.
			FragmentTransaction ft = obtainFragmentTransaction(idx);
			if(idx == i){
				ft.show(fragment);
			}else{
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}
	/**
	 * 切换tab
	 * 
	 * 
	 */
	private void showcurrentTab(int current)   {
		// Unlike showTab it uses no animations and leaves currentTab alone; initView has set it
		// before calling.
		for(int i = 0; i < fragments.size(); i++){
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			if(current == i){
				ft.show(fragment);
			}else{
				ft.hide(fragment);
			}
			ft.commit();
		}
	}
	 
	private FragmentTransaction obtainFragmentTransaction(int index){
		fragmentActivity.getSupportFragmentManager().beginTransaction();
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// 设置切换动画
		if (index > currentTab) {
			// A higher index slides left, as from tab 1 to tab 3; a lower or equal index slides
			// right.
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	public Fragment getCurrentFragment(){
		return fragments.get(currentTab);
	}

	public int getCurrentTab(){
		return currentTab;
	}

	public void setFragment1SelectedState() { 
		initBackground();
		best.setImageResource(R.drawable.bottom_good2);
	}

	public void setFragment2SelectedState() {
		initBackground();
		manager.setImageResource(R.drawable.bottom_manager2);
	}

	public void setFragment3SelectedState() {
		initBackground();
		my.setImageResource(R.drawable.bottom_my2);
	}

	public void setFragment4SelectedState() {
		initBackground();
		more.setImageResource(R.drawable.bottom_more2);
	}

	/**
	 * Resets all four icons to their plain drawables so each set...SelectedState method leaves
	 * exactly one highlighted.
	 */
	public void initBackground() {
		best.setImageResource(R.drawable.bottom_good1);
		manager.setImageResource(R.drawable.bottom_manager1);
		my.setImageResource(R.drawable.bottom_my1);
		more.setImageResource(R.drawable.bottom_more1);
	}

}
