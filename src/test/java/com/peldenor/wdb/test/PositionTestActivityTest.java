/*
 * Checks PositionTestActivity with the baidu.location property set to latitude,longitude. The
 * button fills the text view with the longitude first, then the latitude. Destroying the activity
 * stops the LocationClient and clears its field. The property is cleared in finally so later tests
 * run without it.
 */
package com.peldenor.wdb.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class PositionTestActivityTest extends AppTestBase {

	@Test
	public void buttonShowsThePositionAndDestroyStopsTheClient() {
		System.setProperty("baidu.location", "39.9042,116.4074");
		try {
			ActivityController<PositionTestActivity> controller = Robolectric.buildActivity(PositionTestActivity.class).setup();
			PositionTestActivity activity = controller.get();
			activity.findViewById(R.id.btn_pos).performClick();
			TextView tv = (TextView) activity.findViewById(R.id.tv_pos);
			waitUntil(() -> "经度：116.4074,纬度：39.9042".equals(tv.getText().toString()));
			// The client is read before destroy because afterwards the activity's field is null.
			LocationClient client = ReflectionHelpers.getField(activity, "localtionClient");
			controller.pause().stop().destroy();
			assertFalse(client.isStarted());
			assertNull(ReflectionHelpers.getField(activity, "localtionClient"));
		} finally {
			// This clear runs even when an assertion fails, so the property never carries over to
			// another test.
			System.clearProperty("baidu.location");
		}
	}
}
