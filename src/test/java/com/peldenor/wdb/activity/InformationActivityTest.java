/*
 * Checks the information screen's status labels for a verified user with a bound card. It also
 * checks the route from the registration dialog to ID verification and back, and that the loading
 * dialog closes when the server is down.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;

public class InformationActivityTest extends AppTestBase {

	@Test
	public void showsVerifiedAndBoundForAVerifiedUserWithACard() {
		waitForStart(logIn(VIP, PASSWORD), MainActivity.class);
		InformationActivity info = start(InformationActivity.class);
		TextView id = info.findViewById(R.id.tv_my_information_sfrz_state);
		// The states arrive asynchronously. Once the ID state is set, the card state is read
		// without waiting.
		waitUntil(() -> "已认证".equals(id.getText().toString()));
		assertEquals("已绑定", ((TextView) info.findViewById(R.id.tv_my_information_yhkbd_state)).getText().toString());
	}

	@Test
	public void registDialogOpensIdVerificationWhichReturnsToInformation() {
		DialogActivity_regist dialog = start(DialogActivity_regist.class);
		dialog.findViewById(R.id.ll_dialog_regist_ok).performClick();
		IDActivity id = start(IDActivity.class, waitForStart(dialog, IDActivity.class));
		// The dialog finishes itself as soon as it opens the ID screen.
		assertTrue(dialog.isFinishing());
		// The return control goes to the information screen and finishes the ID screen.
		id.findViewById(R.id.ll_my_id_return).performClick();
		waitForStart(id, InformationActivity.class);
		assertTrue(id.isFinishing());
	}

	@Test
	public void closesItsDialogWhenTheServerFails() {
		// Stopping the server first makes the screen's request fail.
		server.stop();
		start(InformationActivity.class);
		waitForDialogClosed();
	}
}
