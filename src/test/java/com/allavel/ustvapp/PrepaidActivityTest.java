/*
 * Robolectric tests of PrepaidActivity, the in-app page opened from a download-list tip with a
 * "url" extra. page builds the activity; titled feeds a title through the WebView's chrome client
 * and runs the main looper so the title bar updates. The tests check the loaded address and the
 * counted visit, the menu button asking a guest to log in, a film page turning that button into a
 * city-list link, and copying the page link from the share sheet of a logged-in user.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.counter;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.user.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

	/**
	 * Read when the test instance is built, so tearDown can put back the username the tests change
	 * on the shared UserService.
	 */
	final String user = UserService.getInstance().getUsername();

	@After
	public void tearDown() {
		UserService.getInstance().setUsername(user);
	}

	/** As a download-list tip opens it (TipsClickListener2). */
	PrepaidActivity page(String url) {
		return Robolectric.buildActivity(PrepaidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("url", url)).setup().get();
	}

	/** The page's title arrives as the WebView reports it. */
	void titled(PrepaidActivity page, String title) {
		// Robolectric does not report titles itself, so the title callback is driven by hand.
		shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, title);
		// The title bar is updated through the main looper, which must be run before the label is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTipOpensItsPageInTheBrowserAndCountsTheVisit() throws Exception {
		String url = "http://w.service.example/ksapps/tips/prepaid.jsp";
		PrepaidActivity page = page(url);
		// The page loads in the background; its last loaded address is polled.
		waitUntil(() -> url.equals(shadowOf(page.webView).getLastLoadedUrl()));

		titled(page, "流量包");
		assertEquals("流量包", ((TextView) page.findViewById(R.id.title_msg)).getText().toString());
		// The visit counter is keyed by "webview:" plus the address and reaches exactly 1.
		waitUntil(() -> counter("webview:" + url) == 1);
		// an ordinary page keeps the menu button, which asks a guest to log in before sharing
		Button home = (Button) page.findViewById(R.id.btngohome);
		// On an ordinary page the button has no text.
		assertEquals("", home.getText().toString());
		UserService.getInstance().setUsername(null);
		// With no username, the tap shows a dialog titled with the not-logged-in string instead of
		// sharing.
		home.performClick();
		assertEquals(page.getString(R.string.not_login_str), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aFilmPageTurnsTheMenuButtonIntoTheCityList() throws Exception {
		String url = "http://w.tvportal.example/wangpiao/film.jsp?FilmInfoID=9&from=ad";
		PrepaidActivity page = page(url);
		waitUntil(() -> url.equals(shadowOf(page.webView).getLastLoadedUrl()));
		titled(page, "城市之光");

		Button home = (Button) page.findViewById(R.id.btngohome);
		// A film page relabels the button as the city button.
		assertEquals("城市", home.getText().toString());
		home.performClick();
		// The city list keeps FilmInfoID=9 from the film address and drops from=ad.
		waitUntil(() -> "http://w.tvportal.example/wangpiao/citylist.jsp?FilmInfoID=9".equals(shadowOf(page.webView).getLastLoadedUrl()));
	}

	@Test
	public void aLoggedInUserCopiesThePageLinkFromTheShareSheet() throws Exception {
		String url = "http://w.service.example/ksapps/tips/offline.jsp";
		PrepaidActivity page = page(url);
		waitUntil(() -> url.equals(shadowOf(page.webView).getLastLoadedUrl()));
		// A logged-in user gets the share sheet rather than the login prompt.
		UserService.getInstance().setUsername("demo");
		page.findViewById(R.id.btngohome).performClick();

		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// eight share targets, then the cancel row
		assertEquals(9, sheet.getAdapter().getCount());
		assertEquals("复制链接", sheet.getAdapter().getItem(7));
		assertEquals("取消", sheet.getAdapter().getItem(8));
		// Row 7 is the copy-link entry asserted just above.
		sheet.performItemClick(null, 7, 7);

		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard then holds the exact address the page loaded.
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("成功复制链接地址", ShadowToast.getTextOfLatestToast());
	}
}
