/*
 * Checks that feedback made only of spaces is refused, and that other text reaches the server
 * trimmed, as a single record tied to the logged-in number, after which the screen closes.
 */
package com.peldenor.wdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldenor.wdb.AppTestBase;
import com.peldenor.wdb.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class FeedbackTest extends AppTestBase {

	@Test
	public void emptyTextIsRefusedAndATextIsKeptByTheServer() {
		waitForStart(logIn(USER, PASSWORD), com.peldenor.wdb.MainActivity.class);
		YJFKActivity yjfk = start(YJFKActivity.class);
		type(yjfk, R.id.et_yjfk_content, "   ");
		yjfk.findViewById(R.id.bt_yjfk_submit).performClick();
		waitForToast("请输入反馈内容");
		type(yjfk, R.id.et_yjfk_content, " 页面很好用 ");
		yjfk.findViewById(R.id.bt_yjfk_submit).performClick();
		waitForToast("感谢您的反馈");
		// The typed " 页面很好用 " is stored without its outer spaces.
		assertEquals(List.of(Map.of("mobile", USER, "content", "页面很好用")), server.feedbacks());
		assertTrue(yjfk.isFinishing());
	}
}
