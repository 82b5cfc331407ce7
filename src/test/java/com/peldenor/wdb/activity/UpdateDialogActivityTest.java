/*
 * Tests UpdateDialogActivity as reached from the splash when the server reports version 2.0 with a
 * description. The dialog shows that description, and cancel returns to SplashActivity and
 * finishes the dialog. A download either fails and leaves no file, or is refused when external
 * storage is reported removed; both cases return to the splash.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class UpdateDialogActivityTest extends AppTestBase {

	private UpdateDialogActivity openUpdate() {
		// A version other than the app's makes the splash start the update dialog; the dialog is
		// then built from the intent the splash started.
		server.setVersion("2.0", "修复已知问题");
		SplashActivity splash = start(SplashActivity.class);
		return start(UpdateDialogActivity.class, waitForStart(splash, UpdateDialogActivity.class));
	}

	@Test
	public void newVersionShowsDescriptionAndCancelGoesBackToSplash() {
		UpdateDialogActivity dialog = openUpdate();
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update)).getText().toString());
		dialog.findViewById(R.id.bt_update_cancle).performClick();
		waitForStart(dialog, SplashActivity.class);
		assertTrue(dialog.isFinishing());
	}

	/** The download target /sdcard/wdb.apk cannot be written on this host, so the download fails. */
	@Test
	public void failedDownloadOrNoSdCardGoesBackToSplash() {
		// With storage reported mounted, the download is attempted and fails. With MEDIA_REMOVED
		// below, the sd-card toast is expected instead, and there is still a return to the splash.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateDialogActivity dialog = openUpdate();
		dialog.findViewById(R.id.bt_update_download).performClick();
		waitForToast("下载失败");
		waitForStart(dialog, SplashActivity.class);
		assertTrue(dialog.isFinishing());
		assertFalse(new File("/sdcard/wdb.apk").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dialog = openUpdate();
		dialog.findViewById(R.id.bt_update_download).performClick();
		waitForToast("sd卡不可用");
		waitForStart(dialog, SplashActivity.class);
	}
}
