/*
 * Checks the about screen: it shows the app name and version from the KsAppInfo it is given, hides
 * the invite panel when the detail URL carries a partner, accepts a code from another install,
 * refuses blank, unknown and own codes, and shares the app link. Tests that need a token activate
 * the install first, because invite codes are derived from tokens. otherInstall asks the
 * activation service for a token under a fresh device id so there is a second install to invite
 * from. counter reads the server's share count under this install's token.
 */
package com.allavel.other;

import static com.allavel.SupportTestSupport.counter;
import static com.allavel.SupportTestSupport.get;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.PreferenceUtil;
import com.allavel.ksfamily.KsAppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KSAboutActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** The about tab as KSHelpTabActivity starts it; partner goes into detailUrl. */
	KSAboutActivity about(String partner) {
		KsAppInfo info = new KsAppInfo();
		info.setAppName(app.getString(AppResources.StringResources.app_name));
		info.setDetailUrl(partner);
		info.setDownloadUrl("http://www.appdownloads.example/download/KSUSTV.apk");
		info.setVersionName("1.0");
		info.setVersionCode(1);
		Bundle extras = new Bundle();
		extras.putSerializable("ksAppInfo", info);
		return Robolectric.buildActivity(KSAboutActivity.class, new Intent(app, KSAboutActivity.class).putExtras(extras))
				.setup().get();
	}

	String activated() throws Exception {
		// Activation runs in the background; the wait ends once the activation info is stored, and
		// its token is returned.
		AppActiveUtil.activateInBackground(app, "android");
		waitUntil(() -> AppActiveUtil.readActiveInfo(app) != null);
		return AppActiveUtil.readActiveInfo(app).getString("token");
	}

	/** The code another user hands out: the first five digits of the token in base 32, then the rest. */
	static String inviteCode(String token) {
		// For a token of 1234567890, 12345 in base 32 is c1p, so the code is c1p67890; a token
		// whose first five characters aren't digits makes parseLong throw.
		return Long.toString(Long.parseLong(token.substring(0, 5)), 32) + token.substring(5);
	}

	String otherInstall() throws Exception {
		// Appending System.nanoTime to the device id makes each call a new device, so the token
		// differs from this install's.
		return new JSONObject(get("http://w.service.example/ksapps/kslog/active.jsp?packagename=com.allavel.vodapp&deviceid=35"
				+ System.nanoTime())).getString("token");
	}

	String submit(KSAboutActivity about, String code) throws Exception {
		((EditText) about.findViewById(AppResources.IdResources.ksapp_invitecode)).setText(code);
		about.findViewById(AppResources.IdResources.ksapp_invite_btn).performClick();
		// Each outcome is shown as a toast, and its text is returned; callers reset the toasts
		// between submits, or the earlier toast would end this wait at once.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aboutShowsTheAppAndAPartnerBuildNeedsNoInviteCode() throws Exception {
		KSAboutActivity about = about("android");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("影视", ((TextView) about.findViewById(AppResources.IdResources.ksapp_name)).getText().toString());
		assertEquals("版本 1.0 (1)", ((TextView) about.findViewById(AppResources.IdResources.ksapp_versionname)).getText().toString());
		assertEquals(View.GONE, about.findViewById(AppResources.IdResources.ksapp_partner_layout).getVisibility());
	}

	@Test
	public void theInviteCodeOfAnotherInstallIsTakenAndThePanelHidden() throws Exception {
		activated();
		KSAboutActivity about = about("");
		assertEquals("邀请码提交成功", submit(about, inviteCode(otherInstall())));
		assertEquals(View.GONE, about.findViewById(AppResources.IdResources.ksapp_partner_layout).getVisibility());
		assertEquals(2, PreferenceUtil.getIntPref(app, "d_mobile_apps_log", "invite", 0));
	}

	@Test
	public void unknownOwnAndEmptyCodesAreRefused() throws Exception {
		String token = activated();
		KSAboutActivity about = about("");
		assertEquals("请输入您收到的邀请码", submit(about, " "));
		ShadowToast.reset();
		assertEquals("邀请码无效", submit(about, "zz99999"));
		ShadowToast.reset();
		// This install's own token, encoded the way another user would receive it.
		assertEquals("不能使用自己的邀请码", submit(about, inviteCode(token)));
		// Refused codes leave the panel showing.
		assertEquals(View.VISIBLE, about.findViewById(AppResources.IdResources.ksapp_partner_layout).getVisibility());
	}

	@Test
	public void removeAdSharesTheAppLinkAndRecordsTheShare() throws Exception {
		String token = activated();
		KSAboutActivity about = about("android");
		about.findViewById(AppResources.IdResources.ksapp_invite_removead_btn).performClick();

		// The button starts a chooser whose wrapped ACTION_SEND intent carries the text, with the
		// app name and the download URL set in about.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("影视")
				&& share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.appdownloads.example/download/KSUSTV.apk"));
		// The wait ends once the server has recorded one share for this install's token.
		waitUntil(() -> counter("share:" + token) == 1);
	}
}
