package com.allavel.user;

import static com.allavel.SupportTestSupport.redirectLocation;
import static com.allavel.SupportTestSupport.server;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.allavel.R;

import java.util.Map;


/**
 * Shared steps of the account tests: waiting on background tasks, a fresh session, logging in, the
 * networks' sign-in. The users are those of stubs/server/data/users.json.
 */
public class UserTestSupport {

	/** No user in the (process-wide) UserService, as after a fresh start. */
	public static void signedOut() {
		UserService us = UserService.getInstance();
		us.setUsername(null);
		us.setPassword(null);
		us.setNickname(null);
		us.setUserPhone(null);
		us.getBoundShares().clear();
		us.targetActivity = null;
	}

	/** Logs in through UserService as the app does after the login form. */
	public static void loggedIn(Context context, String name, String password) {
		signedOut();
		UserResult r = UserService.getInstance().login(name, password, 0, context);
		assertTrue(r.getMessage(), r.getCode() == 1);
	}

	/** The name and password the app keeps to log in again at its next start. */
	public static void storedLogin(Context context, String name, String password) {
		context.getSharedPreferences("KuaiShouUserService", 0).edit().putString("username", name)
				.putString("password", password).putString("usersharetype", "0").commit();
	}

	/** The network account of a stand-in is left bound to nobody on the server. */
	public static void releaseNetworkAccount(String shareType, String shareName) {
		Map<String, Object> holder = server("UserStore", "findByBinding", shareType, shareName);
		if (holder != null) {
			server("UserStore", "unbind", holder, shareType);
		}
	}

	/** The sign-in page ends on the page the network's authorize page sends the browser to. */
	public static void finishSignInPage(Activity page) throws Exception {
		WebView web = (WebView) page.findViewById(R.id.weibowebview);
		String url = shadowOf(web).getLastLoadedUrl();
		if (url.startsWith("http://open.t.qq.com/")) {
			url = redirectLocation(url);
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	static <T extends Activity> T started(Class<T> type, android.content.Intent intent) {
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}
}
