/*
 * Walks a logged-in user through setting a contact from the information screen, choosing its
 * relation on a separate list screen, and then editing the saved contact. Each screen is reached
 * by clicking its entry, taking the Intent that waitForStart returns and starting that activity by
 * hand. Values pass between screens only through Intents and the test server, whose stored contact
 * is compared after each save.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ContactTest extends AppTestBase {

	/**
	 * Reads a TextView's text as a String, and throws ClassCastException if the id names another
	 * kind of view.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void setsAContactWithAChosenRelationThenShowsAndChangesIt() {
		waitForStart(logIn(USER, PASSWORD), MainActivity.class);
		InformationActivity info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_jjlxr).performClick();
		Contact_personActivity c = start(Contact_personActivity.class, waitForStart(info, Contact_personActivity.class));
		type(c, R.id.et_my_contact_person_name, "张三");
		c.findViewById(R.id.bt_my_contact_person).performClick();
		// The refusal is read straight from ShadowToast without waiting, so the form's
		// completeness check must show its toast before the click returns. Here the phone and
		// relation are still empty.
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.ll_my_chooserelationship).performClick();
		RelationshipActivity r = start(RelationshipActivity.class, waitForStart(c, RelationshipActivity.class));
		ListView lv = r.findViewById(R.id.lv_my_relationship);
		// The list holds nine relations and position 3 is expected to be 配偶; the same index serves
		// as both position and id in the item click below.
		assertEquals(9, lv.getCount());
		View row = lv.getAdapter().getView(3, null, lv);
		assertEquals("配偶", ((TextView) row.findViewById(R.id.tv_item_relationship)).getText().toString());
		lv.performItemClick(row, 3, 3);
		// The clicked row shows its check mark before the list screen hands the choice back.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_relationship).getVisibility());
		// A new contact screen is started from the list's Intent, so the name typed earlier is
		// gone and must be typed again.
		c = start(Contact_personActivity.class, waitForStart(r, Contact_personActivity.class));
		assertEquals("配偶", text(c, R.id.tv_my_chooserelationship));
		type(c, R.id.et_my_contact_person_name, "张三");
		type(c, R.id.et_my_contact_person_phone, "13711112222");
		c.findViewById(R.id.bt_my_contact_person).performClick();
		waitForToast("设置成功");
		assertEquals(Map.of("name", "张三", "phone", "13711112222", "relation", "配偶"), server.contactOf(USER));
		waitForStart(c, InformationActivity.class);

		// Once a contact is stored, the same entry leads to the screen that displays it instead of
		// the empty form.
		info = start(InformationActivity.class);
		info.findViewById(R.id.ll_my_information_jjlxr).performClick();
		AlreadyContactPersonActivity a = start(AlreadyContactPersonActivity.class, waitForStart(info, AlreadyContactPersonActivity.class));
		assertEquals("张三", text(a, R.id.tv_already_contact_name));
		assertEquals("13711112222", text(a, R.id.tv_already_contact_phone));
		assertEquals("配偶", text(a, R.id.tv_already_contact_relationship));
		a.findViewById(R.id.bt_my_contact_person).performClick();
		c = start(Contact_personActivity.class, waitForStart(a, Contact_personActivity.class));
		// Only the name and phone are retyped and the relation is not chosen again, yet the saved
		// record below still carries 配偶.
		type(c, R.id.et_my_contact_person_name, "李四");
		type(c, R.id.et_my_contact_person_phone, "13722223333");
		c.findViewById(R.id.bt_my_contact_person).performClick();
		// This save is confirmed by the screen finishing rather than by a toast.
		waitUntil(c::isFinishing);
		assertEquals(Map.of("name", "李四", "phone", "13722223333", "relation", "配偶"), server.contactOf(USER));
	}
}
