/*
 * Tests the feedback form as the help screen opens it. form() builds the activity with a full
 * KsAppInfo, and fill() types the opinion, phone and mail fields. The submit button then either
 * posts a complaint, seen through complaints(), or shows a refusal toast. One test checks the
 * fields of a sent complaint, one checks that a dotted mail name is accepted, and one walks
 * through the two refusals and the silent empty submit.
 */
package com.allavel.other;

import static com.allavel.SupportTestSupport.complaints;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.allavel.AppResources;
import com.allavel.ksfamily.KsAppInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KSUserOpinionFeedActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** The form as the help screen's feedback button opens it. */
	KSUserOpinionFeedActivity form() {
		KsAppInfo info = new KsAppInfo();
		info.setAppName("影视");
		info.setDetailUrl("android");
		info.setPackageName(app.getPackageName());
		info.setVersionName("1.0");
		info.setVersionCode(1);
		return Robolectric.buildActivity(KSUserOpinionFeedActivity.class,
				new Intent(app, KSUserOpinionFeedActivity.class).putExtra("ksAppInfo", info)).setup().get();
	}

	/**
	 * Sets all three fields every time, so each submit replaces whatever an earlier call left in
	 * them.
	 */
	void fill(KSUserOpinionFeedActivity form, String text, String phone, String mail) {
		((EditText) form.findViewById(AppResources.IdResources.opinion_input)).setText(text);
		((EditText) form.findViewById(AppResources.IdResources.telephone_number)).setText(phone);
		((EditText) form.findViewById(AppResources.IdResources.internet_email)).setText(mail);
	}

	@Test
	public void feedbackIsSentWithItsTypeAndTheAppDetails() throws Exception {
		KSUserOpinionFeedActivity form = form();
		// Clicking this button before submitting selects the complaint type that is checked below.
		form.findViewById(AppResources.IdResources.improveopinion).performClick();
		fill(form, "希望增加夜间模式 & 字幕", "13812345678", "");
		form.findViewById(AppResources.IdResources.submit_btn).performClick();

		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest entry is read from the end of the list, because earlier tests in the same run
		// may already have added complaints.
		Map<String, Object> sent = complaints().get(complaints().size() - 1);
		// The ampersand checks that the text reaches the server exactly as typed.
		assertEquals("希望增加夜间模式 & 字幕", sent.get("complaincontent"));
		// assertEquals on objects boxes 2.0 as a Double, so the stored type must be a Double equal
		// to 2.0; an Integer 2 would fail.
		assertEquals(2.0, sent.get("complaintype"));
		assertEquals("android", sent.get("patner"));
		assertEquals("1.0.1", sent.get("version"));
		assertEquals("13812345678", sent.get("usertele"));
	}

	@Test
	public void aMailWithADotInItsNameIsAccepted() throws Exception {
		KSUserOpinionFeedActivity form = form();
		fill(form, "卡顿", "", "first.last@example.com");
		form.findViewById(AppResources.IdResources.submit_btn).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBadMailOrPhoneIsRefusedAndAnEmptyTextIgnored() throws Exception {
		KSUserOpinionFeedActivity form = form();
		int before = complaints().size();
		fill(form, "卡顿", "", "not a mail");
		form.findViewById(AppResources.IdResources.submit_btn).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您输入的邮箱格式存在非法字符，请重新输入", ShadowToast.getTextOfLatestToast());

		// reset clears the latest toast, so the next wait sees only the toast from this click and
		// not the previous mail error.
		ShadowToast.reset();
		// This eleven-digit number starting 154 must be refused, while the first test's
		// 13812345678 is accepted.
		fill(form, "卡顿", "15412345678", "");
		form.findViewById(AppResources.IdResources.submit_btn).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您输入的手机号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		fill(form, "", "", "");
		form.findViewById(AppResources.IdResources.submit_btn).performClick();
		// An empty text produces no toast, so there is nothing to wait for; idling the main looper
		// runs any posted work before the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// The count taken before the first submit shows that none of the three submits reached the
		// server.
		assertEquals(before, complaints().size());
	}
}
