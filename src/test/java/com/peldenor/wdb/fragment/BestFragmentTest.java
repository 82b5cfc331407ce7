/*
 * Tests the best tab of MainActivity against the test server. Once the round progress bar shows
 * the recommended product's sold share, the test reads the rate, term, minimum, totals and
 * investor count from their TextViews. It checks that the two-banner pager advances after three
 * seconds with the dot backgrounds following it. Clicks then open the product detail and, after
 * logging in, the quick-buy screen with the product's figures. A second test invests what is left
 * so the product sells out and expects a toast instead of a start; a third expects the dialog to
 * close when the server is stopped.
 */
package com.peldenor.wdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.LoginActivity;
import com.peldenor.wdb.activity.Manager_DetailActivity;
import com.peldenor.wdb.activity.QuickSpendActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class BestFragmentTest extends AppTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int progress(Activity a) {
		// progress is a private field of the round progress bar, read by reflection.
		return ReflectionHelpers.getField(a.findViewById(R.id.best_roundProgressBar), "progress");
	}

	@Test
	public void showsBannersTotalsAndRecommendedProductThenOpensItsDetailAndBuy() {
		MainActivity main = start(MainActivity.class);
		// Waiting until progress is 26 is the sign that the recommended product has loaded before
		// its texts are read.
		waitUntil(() -> progress(main) == 26);
		assertEquals("10.80%", text(main, R.id.tv_best_rate));
		assertEquals("期限：90天", text(main, R.id.tv_best_date));
		assertEquals("起投金额：100元", text(main, R.id.tv_best_start));
		assertEquals("项目总额：50万元", text(main, R.id.tv_best_total));
		assertEquals("2190000元", text(main, R.id.tv_best_count));
		assertEquals("1027", text(main, R.id.tv_best_users));
		ViewPager roll = (ViewPager) ((LinearLayout) main.findViewById(R.id.best_ll_rollview)).getChildAt(0);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.best_dots_ll);
		assertEquals(2, roll.getAdapter().getCount());
		waitUntil(() -> ((ImageView) roll.getChildAt(0)).getDrawable() != null);
		// Three seconds of looper time are expected to move the banner pager from item 0 to item
		// 1, with the focused dot moving from child 0 to child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, roll.getCurrentItem());
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		main.findViewById(R.id.rl_best_cp).performClick();
		Intent detail = waitForStart(main, Manager_DetailActivity.class);
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("1", detail.getStringExtra("type"));
		main.findViewById(R.id.btn_best_buy).performClick();
		waitForStart(main, LoginActivity.class);
		// After logging in, the same buy button starts QuickSpendActivity instead of
		// LoginActivity.
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		main.findViewById(R.id.btn_best_buy).performClick();
		Intent buy = waitForStart(main, QuickSpendActivity.class);
		// saling 370000 is the amount of product 1 still for sale. refreshShowsTheProductSoldOut
		// invests exactly that amount.
		assertEquals("1 90 100 10.80 370000 房贷宝01期", String.join(" ", buy.getStringExtra("id"), buy.getStringExtra("date"),
				buy.getStringExtra("start"), buy.getStringExtra("rate"), buy.getStringExtra("saling"), buy.getStringExtra("name")));
	}

	@Test
	public void refreshShowsTheProductSoldOut() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		MainActivity main = start(MainActivity.class);
		waitUntil(() -> progress(main) == 26);
		// Investing the 370000 still for sale in product 1, with status 1, should bring the
		// refreshed progress to 100. After that, buying gives the sold-out toast and starts
		// nothing.
		server.addInvestment(VIP, "1", 370000, 1);
		main.findViewById(R.id.tv_refresh).performClick();
		waitUntil(() -> progress(main) == 100);
		main.findViewById(R.id.btn_best_buy).performClick();
		waitForToast("该产品已售罄");
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void closesItsDialogWhenTheServerFails() {
		server.stop();
		start(MainActivity.class);
		waitForDialogClosed();
	}
}
