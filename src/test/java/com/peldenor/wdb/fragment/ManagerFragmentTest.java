/*
 * Tests the manager tab. It shows six pages behind a tab strip and opens on the third, 理财产品, whose
 * tab is selected and has a top drawable. rows renders every adapter row of a page into one string
 * of title, VIP marker and stamp resource name, so a whole page compares in a single assertion.
 * The first test clicks a row to check the detail extras, then refreshes to check that the pages
 * list is rebuilt while the pager stays on item 2. The second test makes every answer an error and
 * expects six server-error toasts and a closed dialog.
 */
package com.peldenor.wdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.Manager_DetailActivity;
import com.peldenor.wdb.view.BasePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class ManagerFragmentTest extends AppTestBase {

	/** The rows of a page once its list has arrived: title, VIP badge and stamp per row. */
	static String rows(List<BasePage> pages, int page) {
		// The list is found under the page's own root view. Its adapter may be set after the page
		// is built, so it is awaited before rows are read.
		ListView list = (ListView) pages.get(page).getRootView().findViewById(R.id.alllist);
		waitUntil(() -> list.getAdapter() != null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes getView build a fresh row for every position, including
			// rows that are off screen.
			View row = list.getAdapter().getView(i, null, list);
			// getCreatedFromResId gives the drawable resource the background came from.
			// getResourceEntryName turns it into a name such as manager_ysq, so the expected
			// strings don't depend on generated ids.
			int stamp = shadowOf(row.findViewById(R.id.iv_manager_all_item).getBackground()).getCreatedFromResId();
			sb.append(((TextView) row.findViewById(R.id.tv_manager_all_item_title)).getText())
					.append(row.findViewById(R.id.iv_manager_vip).getVisibility() == View.VISIBLE ? " VIP " : " ")
					.append(row.getResources().getResourceEntryName(stamp)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void listsSixPagesStartingAtTheThirdAndOpensTheDetailOfARow() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.manager).performClick();
		waitUntil(() -> main.findViewById(R.id.manager_pager) != null);
		// Fragment index 1 is taken to be ManagerFragment once its tab has been clicked.
		ManagerFragment fragment = (ManagerFragment) main.getSupportFragmentManager().getFragments().get(1);
		ViewPager pager = (ViewPager) main.findViewById(R.id.manager_pager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicatora)).getChildAt(0);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(6, tabs.getChildCount());
		TextView third = (TextView) tabs.getChildAt(2);
		assertEquals("理财产品", third.getText().toString());
		assertNotNull(third.getCompoundDrawables()[1]);
		assertEquals(true, third.isSelected());
		// pages is private to ManagerFragment and read by reflection; the same field is read again
		// after refresh to compare identities.
		List<BasePage> pages = ReflectionHelpers.getField(fragment, "pages");
		assertEquals("房贷宝01期 manager_hb;车贷宝02期 VIP manager_rm;易贷宝03期 best_circle_highlight;转让宝07期 best_circle_highlight;"
				+ "四季宝05期 manager_ysq;四季宝06期 manager_yhk;易贷宝04期 manager_ysq;", rows(pages, 2));
		assertEquals("易贷宝03期 best_circle_highlight;易贷宝04期 manager_ysq;", rows(pages, 0));
		ListView all = (ListView) pages.get(2).getRootView().findViewById(R.id.alllist);
		// Row 5 of the third page is 四季宝06期 in the list above. Clicking that row's view is
		// expected to start the detail with id 6, type 3 and status 9.
		all.getAdapter().getView(5, null, all).performClick();
		Intent detail = waitForStart(main, Manager_DetailActivity.class);
		assertEquals("6 3 9", detail.getStringExtra("id") + " " + detail.getStringExtra("type") + " " + detail.getStringExtra("status"));

		// Refresh replaces the pages list with a new list, so the rebuilt list must be read again;
		// page 5 then holds only 转让宝07期.
		fragment.getView().findViewById(R.id.tv_refresh).performClick();
		List<BasePage> rebuilt = ReflectionHelpers.getField(fragment, "pages");
		assertNotSame(pages, rebuilt);
		assertEquals("转让宝07期 best_circle_highlight;", rows(rebuilt, 5));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void anErrorAnswerShowsServerErrorAndClosesTheDialog() throws Exception {
		answerAll("{\"code\":0,\"msg\":\"失败\",\"data\":{}}");
		MainActivity main = start(MainActivity.class);
		waitForDialogClosed();
		main.findViewById(R.id.manager).performClick();
		// each of the six pages answers 服务器异常, and the loading dialog closes
		waitUntil(() -> ShadowToast.shownToastCount() == 6);
		assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		waitForDialogClosed();
	}
}
