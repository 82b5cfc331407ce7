/*
 * Tests the product detail screen and provides helpers that other tests reuse: detail opens it
 * with the extras a product row sends, texts reads several labels as one string, and page follows
 * a link to the web screen. The tests check the figures and progress, the records list, the linked
 * pages and refresh after a new investment. They also check the buy button's rules by login,
 * product type and status, and the progress bar under a locale that writes decimals with a comma.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class ManagerDetailTest extends AppTestBase {

	/** Opens the detail as a row of the product lists does, once its figures arrived. */
	static Manager_DetailActivity detail(String id, String type, String status) {
		// Builds the Intent by hand with id, type and status extras instead of clicking a list
		// row.
		Manager_DetailActivity d = start(Manager_DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				Manager_DetailActivity.class).putExtra("id", id).putExtra("type", type).putExtra("status", status));
		// An empty title means the figures have not arrived yet.
		waitUntil(() -> ((TextView) d.findViewById(R.id.tv_manager_detail_title)).length() > 0);
		return d;
	}

	/**
	 * Joins the text of each TextView under v in the order of ids, separated by single spaces,
	 * with the trailing space trimmed. An id that is missing or not a TextView makes it throw.
	 */
	static String texts(View v, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((TextView) v.findViewById(id)).getText()).append(' ');
		return sb.toString().trim();
	}

	/**
	 * Clicks button, starts the web screen from the Intent it fires and returns the URL that
	 * screen loaded. The URL is read right after start, without waiting.
	 */
	static String page(Manager_DetailActivity from, int button) {
		from.findViewById(button).performClick();
		MYWebview web = start(MYWebview.class, waitForStart(from, MYWebview.class));
		return shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
	}

	@Test
	public void showsTheProductItsRecordsAndPagesAndRefreshes() {
		Manager_DetailActivity d = detail("1", "1", "5");
		View root = d.getWindow().getDecorView();
		// With 370,000 of 500,000 left, 130,000 is sold, which is 26.00 percent.
		assertEquals("房贷宝01期 500,000 370,000 26.00 10.80 90 2030-06-30 100 1 正常", texts(root, R.id.tv_manager_detail_title,
				R.id.tv_manager_detail_sum, R.id.tv_manager_detail_rest_num, R.id.tv_manager_detail_soldPer, R.id.tv_manager_detail_rate_num,
				R.id.tv_manager_detail_date_num, R.id.tv_manager_detail_end_time, R.id.tv_manager_start_invest_num,
				R.id.tv_manager_detail_buys, R.id.tv_manager_detail_repayStatus));
		// The progress bar takes the integer part of that percentage.
		waitUntil(() -> ((ProgressBar) d.findViewById(R.id.pb_manager_detail)).getProgress() == 26);
		// Status 5 does not get the sold stamp.
		assertEquals(View.GONE, d.findViewById(R.id.iv_Already_sold).getVisibility());

		d.findViewById(R.id.rl_manager_detail_tzjl).performClick();
		TzjlActivity records = start(TzjlActivity.class, waitForStart(d, TzjlActivity.class));
		ListView list = (ListView) records.findViewById(R.id.lv_tzjl);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("138****0000 投资金额：10000", texts(list.getAdapter().getView(0, null, list), R.id.tv_item_lv_num, R.id.tv_item_lv_money));
		assertEquals("http://api.example/page/borrow1.htm", page(d, R.id.rl_manager_detail_xmzl));
		assertEquals("http://api.example/page/law1.htm", page(d, R.id.rl_manager_detail_flyjs));

		// An extra 100000 investment leaves 270,000, so after refresh 230,000 of 500,000 is sold,
		// which gives 46.00.
		server.addInvestment(USER, "1", 100000, 1);
		d.findViewById(R.id.tv_manager_detail_refresh).performClick();
		waitUntil(() -> texts(root, R.id.tv_manager_detail_rest_num).equals("270,000"));
		assertEquals("46.00", texts(root, R.id.tv_manager_detail_soldPer));
	}

	@Test
	public void buyNeedsLoginVipAndPasswordAndSoldProductsAreStamped() {
		Manager_DetailActivity d = detail("1", "1", "5");
		// While logged out, buying sends the user to login first; after login, the same screen
		// opens the purchase with the product id.
		d.findViewById(R.id.btn_manager_detail_buy).performClick();
		waitForStart(d, LoginActivity.class);
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		d.findViewById(R.id.btn_manager_detail_buy).performClick();
		assertEquals("1", waitForStart(d, QuickSpendActivity.class).getStringExtra("id"));

		// Type 0 needs VIP rights, which USER lacks.
		detail("2", "0", "5").findViewById(R.id.btn_manager_detail_buy).performClick();
		waitForToast("投标需要VIP特权");
		Manager_DetailActivity locked = detail("3", "2", "5");
		locked.findViewById(R.id.btn_manager_detail_buy).performClick();
		// Type 2 asks for a password, which is passed to the dialog as an extra.
		assertEquals("8888", waitForStart(locked, DialogActivity_password.class).getStringExtra("password"));

		// Statuses 6, 8 and 9 each show the sold stamp and make the buy button unclickable.
		for (String[] p : new String[][] { { "4", "6" }, { "5", "8" }, { "6", "9" } }) {
			Manager_DetailActivity sold = detail(p[0], "2", p[1]);
			assertEquals(View.VISIBLE, sold.findViewById(R.id.iv_Already_sold).getVisibility());
			assertEquals(false, sold.findViewById(R.id.btn_manager_detail_buy).isClickable());
		}
	}

	@Test
	public void showsTheProgressWhereCommasMarkDecimals() {
		Locale locale = Locale.getDefault();
		// GERMANY writes decimals with a comma, and the bar must still reach 26. The old default
		// is restored in finally so later tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			Manager_DetailActivity d = detail("1", "1", "5");
			waitUntil(() -> ((ProgressBar) d.findViewById(R.id.pb_manager_detail)).getProgress() == 26);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
