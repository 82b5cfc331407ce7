/*
 * Hosts four tab fragments in the frame layout and switches them from the bottom bar through
 * FragmentTabAdapter, starting on the tab index saved in SPManager. onStop saves the current index
 * and onDestroy removes it again, so initView falls back to tab 0 when the key is absent. The back
 * key uses the static isQuit flag and the Timer: a first press arms the flag and a second press
 * within 2000 ms exits. ViewUtils.inject and SPManager.getInstance must run before initView,
 * because it uses the injected ll and reads the saved tab.
 */
package com.peldenor.wdb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.adapter.FragmentTabAdapter;
import com.peldenor.wdb.fragment.BestFragment;
import com.peldenor.wdb.fragment.ManagerFragment;
import com.peldenor.wdb.fragment.MoreFragment;
import com.peldenor.wdb.fragment.MyFragment;
import com.peldenor.wdb.manager.SPManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.main)
public class MainActivity extends FragmentActivity implements OnClickListener {
	/**
	 * List position is the tab index: 0 Best, 1 Manager, 2 My, 3 More, in both branches of
	 * initView.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentTabAdapter;
	/** 创建底部导航栏布局LinearLayout */
	@ViewInject(R.id.ll)
	private LinearLayout ll;
	/** 创建fragment的framelayout */
	@ViewInject(R.id.myfragment)
	private FrameLayout myfragment;
	/**
	 * Static, so it is shared by every MainActivity instance; it is cleared by the timer task
	 * after 2000 ms or in onDestroy.
	 */
	private static Boolean isQuit = false;// 按退出键的标志位
	/**
	 * Runs the flag-reset tasks on its own background thread; it is cancelled in onDestroy.
	 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		SPManager.getInstance(this);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 进行数据读取
		int tab = SPManager.getInt("tab", 0);
		// 判断是否有fragment，无，则创建，有则直接将此fragment 和 adapter绑定
		if (getSupportFragmentManager().getFragments() != null) {
			// 恢复的fragment按添加的先后排列，按类放回各自tab的位置，未添加过的新建
			Fragment[] tabs = { new BestFragment(), new ManagerFragment(), new MyFragment(), new MoreFragment() };
			// Each restored fragment replaces the new instance in the slot of its class. For
			// example, if only a MyFragment was restored, tabs[2] becomes that object and the
			// other three stay new. Null entries never match, because isInstance(null) is false.
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i].getClass().isInstance(f)) {
						tabs[i] = f;
					}
				}
			}
			// Arrays.asList returns a fixed-size list backed by tabs, unlike the ArrayList built
			// in the other branch.
			fragments = Arrays.asList(tabs);
			// 将fragments,framelayout，linearlayout绑定
			fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this,
					fragments, R.id.myfragment, ll, tab);
		} else {
			// Added in the same order as the tabs array, so a saved index opens the same page
			// whichever branch runs.
			fragments.add(new BestFragment());
			fragments.add(new ManagerFragment());
			fragments.add(new MyFragment());
			fragments.add(new MoreFragment());
			// 将fragments,framelayout，linearlayout绑定
			fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this,
					fragments, R.id.myfragment, ll, tab);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * activity，停止的时候，将储存当前在那个页面
	 */
	@Override
	protected void onStop() {
		// 获取当前的索引
		int tab = fragmentTabAdapter.getCurrentTab();
		// 存放
		SPManager.setInt("tab", tab);
		// The commit stores the index so that initView can read it back when the activity is
		// created again.
		SPManager.EditCommit();
		super.onStop();
	}

	/**
	 * 销毁的时候，记录信息删除
	 */
	@Override
	protected void onDestroy() {
		// Clears the key so that the next creation starts on the default tab 0.
		SPManager.remove("tab");
		SPManager.EditCommit();
		// Stops any pending reset task, and resets the static flag so that a new instance starts
		// unarmed.
		timer.cancel();
		isQuit = false;
		super.onDestroy();
	}

	/**
	 * 重写方法，点击两次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at 0 s sets isQuit and shows the toast; a press at 1.5 s finds it true
		// and exits, but a press at 2.5 s finds it already reset and arms it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isQuit == false) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序",
						Toast.LENGTH_SHORT).show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;

					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		// super.onKeyDown is never called, and every key, including back, reports false.
		return false;
	}

}
