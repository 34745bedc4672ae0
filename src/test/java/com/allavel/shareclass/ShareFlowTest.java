/*
 * Tests the share flow of ShareHelper and the detail screen's share button. Each share passes
 * through three stages: a login check, a channel picker, and a text dialog whose OK button posts
 * to the chosen network and records a recommendation on the server. setUp builds a plain host
 * activity and a sample video, and logs out any user, so share() meets the not-logged-in path
 * unless a test logs in. The tests cover a full send and its duplicate refusal, the login prompt,
 * the channel rows with an unbound row, and the text budget counter.
 */
package com.allavel.shareclass;

import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.server;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allavel.DownloadTestSupport;
import com.allavel.R;
import com.allavel.common.UrlFactory;
import com.allavel.common.VideoAsset;
import com.allavel.common.model.IconEntry;
import com.allavel.user.UserService;
import com.allavel.ustvapp.DownloadService;
import com.allavel.ustvapp.GatherViewPagerActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share picker as a detail screen's share button starts it: channel, text, send. */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {

	/**
	 * A bare activity that serves only as the context and dialog owner for ShareHelper.
	 */
	Activity host;
	VideoAsset video;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		video = new VideoAsset();
		video.setAssetId(4242L);
		video.setAssetType("1");
		video.setAssetName("测试影片");
		// Whoever an earlier test left logged in is logged out here.
		UserService.getInstance().logout(host, UserService.getInstance().getUsername());
	}

	void share() {
		new ShareHelper(host, host.getString(R.string.app_name)).shareIfLoggedIn(UserService.getInstance(), video, 1);
	}

	@Test
	public void seriesShareButtonSendsTheTextToSinaAndPostsTheRecommendation() throws Exception {
		// A result code of 1 is what these tests treat as a successful login.
		assertEquals(1, UserService.getInstance().login("viewer@example.com", "abc123", 0, host).getCode());
		// The asset key "1001_0" leads to the recommendation later carrying asset id 1001.
		Intent intent = new Intent(host, GatherViewPagerActivity.class).putExtra("assetKey", "1001_0").putExtra("assetType", "11");
		DownloadTestSupport.mountStorage();
		DownloadTestSupport.startService(DownloadService.class);
		final GatherViewPagerActivity screen = Robolectric.buildActivity(GatherViewPagerActivity.class, intent).setup().get();
		// The title loads asynchronously; the share is started only after it appears.
		waitUntil(() -> "星际边境 第一季".equals(((TextView) screen.findViewById(R.id.assetName)).getText().toString()));

		String words = "好看";
		Dialog text = shareFrom(screen, words);
		waitUntil(() -> "成功同步到新浪微博".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send, the text dialog must be closed.
		assertFalse(text.isShowing());
		waitUntil(() -> server("ShareEndpoints", "lastRecommendationOf", "viewer@example.com") != null);
		Map<String, Object> sent = server("ShareEndpoints", "lastRecommendationOf", "viewer@example.com");
		assertEquals("推荐了 星际边境 第一季", sent.get("recommendcontent"));
		// The id is read as a Number and compared as a double with zero tolerance, whatever
		// numeric type the server map holds.
		assertEquals(1001.0, ((Number) sent.get("assetid")).doubleValue(), 0);

		// the sent text is remembered: the same text again is not posted twice
		shareFrom(screen, words);
		waitUntil(() -> "请不要发送重复内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Drives one share from a detail screen: the share button, the first channel row, the text,
	 * then OK. It returns the text dialog so the caller can check that it closed. The latest
	 * dialogs are taken right after each click, so each must open synchronously.
	 */
	static Dialog shareFrom(Activity screen, String words) {
		screen.findViewById(R.id.btnrecom).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Dialog text = ShadowDialog.getLatestDialog();
		((EditText) text.findViewById(R.id.sendrecommendcontent)).setText(words);
		text.findViewById(R.id.recommendpop_Ok_button).performClick();
		return text;
	}

	@Test
	public void loggedOutUserIsAskedToLogInFirst() {
		share();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.getString(R.string.not_login_str), shadowOf(prompt).getTitle().toString());
	}

	@Test
	public void channelRowsAreSinaQqWeiboAndQqZoneAndAnUnboundRowAsksToBind() {
		serverUser("share-rows@example.com", "");
		loggedIn(host, "share-rows@example.com");
		share();
		ListAdapter rows = (ListAdapter) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
		// The picker must show three rows in this order. Tapping an unbound row shows a toast and
		// starts that network's binding activity instead of the text dialog.
		assertEquals(3, rows.getCount());
		assertEquals("新浪微博", ((IconEntry) rows.getItem(0)).getLabel());
		assertEquals("腾讯微博", ((IconEntry) rows.getItem(1)).getLabel());
		assertEquals("QQ空间", ((IconEntry) rows.getItem(2)).getLabel());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("必须先绑定腾讯微博才能分享哦", ShadowToast.getTextOfLatestToast());
		assertEquals("com.allavel.shareclass.qq.QQLogin", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textBudgetIs274GbkBytesLessNameAndLinkCountedInTwoByteCharacters() throws Exception {
		assertEquals(1, UserService.getInstance().login("viewer@example.com", "abc123", 0, host).getCode());
		share();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Dialog text = ShadowDialog.getLatestDialog();
		// fixed is the GBK byte length of the title in 《》 plus the share link, and the counter
		// shows half of whatever remains of 274. If fixed were 60, the counter would show (274 -
		// 60) / 2 = 107.
		int fixed = ("《测试影片》" + UrlFactory.buildUrl("1", "4242", host)).getBytes("gbk").length;
		TextView left = (TextView) text.findViewById(R.id.inputSize);
		assertEquals(String.valueOf((274 - fixed) / 2), left.getText().toString());
		((EditText) text.findViewById(R.id.sendrecommendcontent)).setText("好a");
		// "好a" is 3 GBK bytes but costs 4, because every character is counted as two bytes. With
		// fixed at 60, the counter drops to (274 - 60 - 4) / 2 = 105.
		assertEquals(String.valueOf((274 - fixed - 4) / 2), left.getText().toString());
	}
}
