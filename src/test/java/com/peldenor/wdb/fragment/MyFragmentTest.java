/*
 * Tests the my tab for a plain user, a VIP, and a user who opens an escrow account. myTab logs in,
 * opens the tab, waits for the stored isVerify flag and keeps the fragment's view in my. The other
 * helpers find pager pages by their money text, or click a view and wait for a given activity. The
 * tests check the pager figures and navigation, which entries the escrow or bind dialogs gate, the
 * VIP deadline, and the gateway page text MYWebview loads. The last test checks that a VIP answer
 * arriving after MainActivity is destroyed starts nothing.
 */
package com.peldenor.wdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.*;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MyFragmentTest extends AppTestBase {
	/**
	 * main and my are set by myTab and used by the one-argument click, so myTab must run before
	 * that click in a test. Calling myTab again replaces both.
	 */
	private MainActivity main;
	private View my;

	/** Logs in, opens the my tab and waits for checkStatus to give isVerify. */
	private void myTab(String user, String verified) {
		waitForStart(logIn(user, PASSWORD), MainActivity.class);
		main = start(MainActivity.class);
		main.findViewById(R.id.my).performClick();
		// The stored value is compared as a string, so the wait ends only once the answer for this
		// login has been saved with the expected value, "0" or "1".
		waitUntil(() -> verified.equals(SPManager.getString("isVerify", null)));
		// Fragment index 1 is taken to be the my fragment after its tab has been clicked.
		my = main.getSupportFragmentManager().getFragments().get(1).getView();
	}

	/** The pager's page showing text, after a frame's layout. */
	private View shown(String text) {
		// Idling 20 ms of looper time lets a layout pass place the pager's pages before their
		// children are searched. null means no created page currently shows that text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		ViewPager vp = (ViewPager) my.findViewById(R.id.my_vp);
		// Only pages the ViewPager has created are its children, so a page far from the current
		// item is not found here.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (text.equals(((TextView) vp.getChildAt(i).findViewById(R.id.tv_my_money)).getText().toString()))
				return vp.getChildAt(i);
		return null;
	}

	private Intent click(int id, Class<?> next) {
		return click(main, my.findViewById(id), next);
	}

	private static Intent click(Activity a, View v, Class<?> next) {
		v.performClick();
		return waitForStart(a, next);
	}

	private static Intent click(Activity a, int id, Class<?> next) {
		return click(a, a.findViewById(id), next);
	}

	@Test
	public void showsFiguresMovesPagerAndGatesEntries() {
		myTab(USER, "0");
		waitUntil(() -> shown("53,077元") != null && shown("3,077元") != null);
		click(main, shown("53,077元"), MyPropertyActivity.class);
		click(main, shown("3,077元"), MyIncomeActivity.class);
		ViewPager vp = (ViewPager) my.findViewById(R.id.my_vp);
		// The click is repeated inside the condition until item 2 is current and a page showing
		// 20,049元 exists.
		waitUntil(() -> {
			my.findViewById(R.id.ll_my_selected3).performClick();
			return vp.getCurrentItem() == 2 && shown("20,049元") != null;
		});
		my.findViewById(R.id.ll_my_selected2).performClick();
		assertEquals(1, vp.getCurrentItem());
		my.findViewById(R.id.ll_my_message).performClick();
		// This entry only shows the not-yet-available toast and starts nothing.
		assertEquals("该功能将在后续版本开放", ShadowToast.getTextOfLatestToast());
		click(R.id.tv_refresh, BillActivity.class);
		click(R.id.ll_my_invest, InvestActivity.class);
		// no escrow account: recharge, withdraw, custom plan and VIP ask to open one
		for (int id : new int[] { R.id.ll_my_recharge, R.id.ll_my_distill, R.id.ll_my_order, R.id.ll_my_vip })
			click(id, DialogActivity_regist.class);
	}

	@Test
	public void vipSeesDeadlineAndOpensTheEntries() {
		myTab(VIP, "1");
		Intent vip = click(R.id.ll_my_vip, VIPActivity.class);
		TextView deadline = (TextView) start(VIPActivity.class, vip).findViewById(R.id.tv_vip_deadline);
		assertEquals("2030-12-31", deadline.getText().toString());
		click(R.id.ll_my_recharge, RechargeActivity.class);
		click(R.id.ll_my_distill, DistillActivity.class);
		click(R.id.ll_my_order, OrderActivity.class);
	}

	@Test
	public void escrowAndBindDialogsLeadOn() {
		myTab(USER, "0");
		// 去开通 opens the account through IDActivity
		Intent next = click(R.id.ll_my_recharge, DialogActivity_regist.class);
		// The recharge click gives the escrow dialog's intent, the dialog's ok row gives
		// IDActivity's intent, and IDActivity is started from it so its fields can be filled.
		IDActivity id = start(IDActivity.class, click(start(DialogActivity_regist.class, next), R.id.ll_dialog_regist_ok, IDActivity.class));
		type(id, R.id.et_my_id_name, "张三");
		type(id, R.id.et_my_id_identify, "110101199202021234");
		// The gateway page is expected to report the account as opened from the name and id number
		// typed above.
		assertTrue(gatewayPage(click(id, R.id.bt_my_id, MYWebview.class)).contains("托管账户已开通"));
		// now verified without a card: recharge opens, withdraw asks to bind one, VIP shows the plain page
		myTab(USER, "1");
		click(R.id.ll_my_recharge, RechargeActivity.class);
		click(R.id.ll_my_vip, UnVIPActivity.class);
		next = click(R.id.ll_my_distill, DialogActivity_bind.class);
		next = click(start(DialogActivity_bind.class, next), R.id.ll_dialog_bind_ok, MYWebview.class);
		// The user has no bank card, so the bind page is expected to report zero bound cards.
		assertTrue(gatewayPage(next).contains("已绑定 0 张银行卡"));
	}

	/** Starts MYWebview with intent and returns the gateway page it shows. */
	public static String gatewayPage(Intent intent) {
		WebView wv = (WebView) start(MYWebview.class, intent).findViewById(R.id.wv);
		// The wait ends once the WebView records any loadDataWithBaseURL call; its data is the
		// page text returned.
		waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void privilegeAnswerAfterLeavingIsDropped() {
		waitForStart(logIn(VIP, PASSWORD), MainActivity.class);
		// A controller is used so the activity can be paused, stopped and destroyed before the VIP
		// answer comes back.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.my).performClick();
		waitUntil(() -> "1".equals(SPManager.getString("isVerify", null)));
		c.get().findViewById(R.id.ll_my_vip).performClick();
		c.pause().stop().destroy();
		// This waits one second of wall-clock time, not looper time, so a background answer can
		// arrive after destroy; none may start an activity.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
	}
}
