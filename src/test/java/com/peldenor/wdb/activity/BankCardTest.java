/*
 * Walks a logged-in VIP user through the bank-card screens: listing, deleting and adding a card up
 * to the binding page. It also checks the bank list opened with the flog extra, which only stores
 * the choice. cards waits until the list's adapter exists before any count is read, because that
 * adapter arrives only after the server answers.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BankCardTest extends AppTestBase {

	private static ListView cards(YHKBDActivity a) {
		ListView lv = a.findViewById(R.id.lv_yhkbd);
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void listsDeletesAndAddsCards() {
		waitForStart(logIn(VIP, PASSWORD), MainActivity.class);
		InformationActivity info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_yhkbd).performClick();
		// Each screen is built from the Intent its predecessor started, so extras travel as in the
		// app.
		YHKBDActivity y = start(YHKBDActivity.class, waitForStart(info, YHKBDActivity.class));
		ListView lv = cards(y);
		assertEquals(1, lv.getCount());
		// getView with a null convertView builds a fresh row rather than reading the one on
		// screen.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("中国银行", ((TextView) row.findViewById(R.id.tv_item_yhkbd_name)).getText().toString());
		assertEquals("**** **** **** 4567", ((TextView) row.findViewById(R.id.tv_item_yhkbd_number)).getText().toString());
		// The card image loads asynchronously, so fresh rows are built until one carries a
		// drawable.
		waitUntil(() -> ((ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_item_yhkbd)).getDrawable() != null);
		row.findViewById(R.id.delete_action).performClick();
		waitUntil(() -> lv.getCount() == 0);
		// A newly opened list also shows zero cards, so the delete reached the server and not just
		// the adapter.
		assertEquals(0, cards(start(YHKBDActivity.class)).getCount());

		y.findViewById(R.id.bt_yhkbd_add).performClick();
		BankActivity b = start(BankActivity.class, waitForStart(y, BankActivity.class));
		ListView banks = b.findViewById(R.id.lv_my_bank);
		assertEquals(12, banks.getCount());
		row = banks.getAdapter().getView(4, null, banks);
		// The click is given that row's own view, so the chosen mark set on it can be checked.
		banks.performItemClick(row, 4, 4);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_my_bank_ischoose).getVisibility());
		YHKBDActivity1 y1 = start(YHKBDActivity1.class, waitForStart(b, YHKBDActivity1.class));
		assertEquals("招商银行", ((TextView) y1.findViewById(R.id.tv_yhkbd1_bank)).getText().toString());
		y1.findViewById(R.id.bt_yhkbd1_next).performClick();
		WebView wv = start(MYWebview.class, waitForStart(y1, MYWebview.class)).findViewById(R.id.wv);
		waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("绑定银行卡"));
	}

	@Test
	public void aBankChosenWithNoNextScreenIsKept() {
		// With flog 1 the pick is stored under the key bank and the screen finishes, with no next
		// screen started.
		BankActivity b = start(BankActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("flog", 1));
		ListView banks = b.findViewById(R.id.lv_my_bank);
		banks.performItemClick(banks.getAdapter().getView(2, null, banks), 2, 2);
		assertEquals(2, SPManager.getInt("bank", -1));
		assertTrue(b.isFinishing());
	}
}
