/*
 * Exercises binding third-party accounts to an app user against the test server. Binding happens
 * through the prompt screen and its web page, by re-authorizing an existing binding, by choosing
 * auto-share items, and is undone from the account screen. Each test creates a server user with
 * the local loggedIn helper and reads results back with binding, which queries the server's
 * UserStore. After every test, both network accounts used by the sign-in pages are released so
 * later tests can bind them again.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.finishSignInPage;
import static com.allavel.user.UserTestSupport.releaseNetworkAccount;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.server;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.user.message.MessageTestSupport;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding from the prompt screen, re-authorizing, choosing the auto-share items, unbinding from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareAccountsTest {

	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The server's user, logged in. */
	Map<String, Object> loggedIn(String name) {
		// serverUser gives the server's record for the name, which tests read and sometimes change
		// directly before logging in again.
		Map<String, Object> user = serverUser(name, "");
		MessageTestSupport.loggedIn(host, name);
		return user;
	}

	/** The stand-ins' Sina and Tencent Weibo accounts are left bound to nobody, as other tests expect. */
	@After
	public void releaseTheNetworkAccounts() {
		// Pairs of share type and network account id, released one after another.
		for (String[] a : new String[][] { { "1", "1860000001" }, { "2", "qqweibo_user" } }) {
			releaseNetworkAccount(a[0], a[1]);
		}
	}

	/**
	 * Returns the server's binding of that share type for the user, or null when there is none,
	 * which the unbind test waits for.
	 */
	static Map<String, Object> binding(Map<String, Object> user, String shareType) {
		return server("UserStore", "binding", user, shareType);
	}

	@Test
	public void promptScreenBindsTencentWeiboThroughTheWebView() throws Exception {
		final Map<String, Object> user = loggedIn("share-prompt@example.com");
		// Released before the test as well as after it, so a binding left by an earlier test
		// cannot make this one fail.
		releaseNetworkAccount("2", "qqweibo_user");
		Intent intent = new Intent(host, WeiboPromptActivity.class).putExtra("text", "绑定腾讯微博").putExtra("action", "qq");
		WeiboPromptActivity prompt = Robolectric.buildActivity(WeiboPromptActivity.class, intent).setup().get();
		assertEquals("绑定腾讯微博", ((TextView) prompt.findViewById(R.id.qq_prompt)).getText().toString());
		prompt.findViewById(R.id.goto_qq_button).performClick();
		Activity page = Robolectric.buildActivity(WeiboWebViewActivity.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
		// Completing the sign-in page binds on the server in the background, so the test waits for
		// the binding to appear before checking its shareName.
		finishSignInPage(page);
		waitUntil(() -> binding(user, "2") != null);
		assertEquals("qqweibo_user", binding(user, "2").get("shareName"));
	}

	@Test
	public void reauthorizingRenewsTheStoredWeiboToken() throws Exception {
		final Map<String, Object> user = loggedIn("share-reauth@example.com");
		// Starts with a type 1 binding whose token is "expired", so a renewed token can be told
		// apart from the old one.
		server("UserStore", "bind", user, "1", "1860000001", "null", "expired", "", "0");
		new AuthorizeHelper().startAuthorize(host, 1);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(AuthorizeWebViewActivity.class.getName(), started.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(AuthorizeWebViewActivity.class, started).setup().get();
		finishSignInPage(page);
		waitUntil(() -> "授权成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The renewed token is recognized by its "2.00sina" prefix.
		assertTrue(String.valueOf(binding(user, "1").get("access_token")).startsWith("2.00sina"));
	}

	@Test
	public void syncChoiceSendsTheTickedItems() throws Exception {
		final Map<String, Object> user = loggedIn("share-sync@example.com");
		// Set on the server record before logging in again, so the sync screen starts with items 1
		// and 2 ticked.
		user.put("autoShareAction", "1,2");
		MessageTestSupport.loggedIn(host, "share-sync@example.com");
		UserSyncShareActivity sync = Robolectric.buildActivity(UserSyncShareActivity.class).setup().get();
		ListView list = sync.getListView();
		// Creates the list's row views so getChildAt can reach them.
		shadowOf(list).populateItems();
		assertEquals("自动分享收藏", ((TextView) list.getChildAt(1).findViewById(R.id.syncname)).getText().toString());
		CheckBox favourites = (CheckBox) list.getChildAt(1).findViewById(R.id.selectsync);
		assertTrue(favourites.isChecked());
		favourites.performClick();
		sync.findViewById(R.id.ok_button).performClick();
		// Unticking the second row leaves only item 1, so "1,2" becomes "1,", which is sent when
		// OK is pressed.
		waitUntil(() -> "1,".equals(user.get("autoShareAction")));
	}

	@Test
	public void aBoundRowOfTheAccountScreenUnbindsTheAccount() throws Exception {
		final Map<String, Object> user = loggedIn("share-unbind@example.com");
		// Binds share type 4 before the screen opens, so its row starts in the bound state.
		server("UserStore", "bind", user, "4", "600000002", "null", "195|t", "s", "2592000");
		MessageTestSupport.loggedIn(host, "share-unbind@example.com");
		UserActivity screen = Robolectric.buildActivity(UserActivity.class, new Intent(host, UserActivity.class)).setup().get();
		final TextView row = (TextView) screen.findViewById(R.id.tvrenren_Binding);
		assertTrue(row.getText().toString().startsWith("已绑定"));
		screen.findViewById(R.id.rlayoutrenren_binding).performClick();
		// Confirming the dialog unbinds; the test waits for the server's binding to vanish, then
		// for the row to read "绑定" plus the type's name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> binding(user, "4") == null);
		waitUntil(() -> row.getText().toString().equals("绑定" + UserService.getInstance().getShareTypeName(4)));
	}
}
