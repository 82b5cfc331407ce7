/*
 * Follows identity verification from the information screen. An incomplete form is refused, and a
 * complete one opens a web screen whose HTML reports the account as opened. Afterwards the same
 * entry leads to a screen showing the verified name and ID number. The session id in SPManager is
 * captured before submission and compared after it, proving that submission logged in again.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IdVerificationTest extends AppTestBase {

	@Test
	public void idGoesToTheEscrowPageAfterAFreshLoginThenShowsAsVerified() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		String session = SPManager.getString("sessionId", null);
		InformationActivity info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_sfrz).performClick();
		IDActivity id = start(IDActivity.class, waitForStart(info, IDActivity.class));
		type(id, R.id.et_my_id_name, "张三");
		// Only the name is filled in, so the refusal toast is read immediately.
		id.findViewById(R.id.bt_my_id).performClick();
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		type(id, R.id.et_my_id_identify, "110101199202021111");
		id.findViewById(R.id.bt_my_id).performClick();
		WebView wv = start(MYWebview.class, waitForStart(id, MYWebview.class)).findViewById(R.id.wv);
		// The page arrives as HTML data with a base URL, not as a URL, so the wait is on that
		// call.
		waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("托管账户已开通"));
		// A changed sessionId shows that a new login took place during submission.
		assertNotEquals(session, SPManager.getString("sessionId", null));

		info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_sfrz).performClick();
		AlreadyIDActivity done = start(AlreadyIDActivity.class, waitForStart(info, AlreadyIDActivity.class));
		TextView name = done.findViewById(R.id.tv_already_id_realname);
		// The wait is needed because the verified details come from the server after the screen
		// starts; the label and value share one text.
		waitUntil(() -> name.getText().toString().equals("姓名：张三"));
		assertEquals("身份证 ： 110101199202021111", ((TextView) done.findViewById(R.id.tv_already_id_idcard)).getText().toString());
	}
}
