/*
 * Each contact number on the contact screen must open the call dialog showing that number. Cancel
 * closes the dialog with no call, while call starts ACTION_CALL for the tel: URI. The website
 * button must open a web view on the site address.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;

public class CallUsTest extends AppTestBase {

	@Test
	public void eachNumberOpensTheCallDialogAndTheWebsiteButtonOpensTheSite() {
		CallUsActivity callus = start(CallUsActivity.class);
		int[] ids = { R.id.tv_callus_kfphone, R.id.tv_callus_tsphone, R.id.tv_callus_lxphone };
		String[] phones = { "400-000-000", "+86-000-00000002", "+86-000-00000001" };
		for (int i = 0; i < 3; i++) {
			callus.findViewById(ids[i]).performClick();
			DialogActivity_callus dialog = start(DialogActivity_callus.class, waitForStart(callus, DialogActivity_callus.class));
			assertEquals(phones[i], ((TextView) dialog.findViewById(R.id.tv_dialog_callme_tel)).getText().toString());
			// The first number is cancelled and the other two are called, so both dialog buttons
			// are covered.
			dialog.findViewById(i == 0 ? R.id.ll_dialog_callme_cancle : R.id.ll_dialog_callme_call).performClick();
			assertTrue(dialog.isFinishing());
			// Read from the dialog, since the call Intent is started there; it is null after
			// cancel.
			Intent call = shadowOf(dialog).getNextStartedActivity();
			if (i == 0) {
				assertEquals(null, call);
			} else {
				assertEquals(Intent.ACTION_CALL, call.getAction());
				assertEquals("tel:" + phones[i], call.getDataString());
			}
		}
		callus.findViewById(R.id.bt_callus).performClick();
		OurwebsiteActivity site = start(OurwebsiteActivity.class, waitForStart(callus, OurwebsiteActivity.class));
		assertEquals("http://www.lender.example", shadowOf((WebView) site.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}
