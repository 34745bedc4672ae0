package com.allavel.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;



/**
 * Shared steps of the account tests: waiting on background tasks, a fresh session, logging in. The
 * users are those of stubs/server/data/users.json.
 */
class UserTestSupport {

	/** No user in the (process-wide) UserService, as after a fresh start. */
	static void signedOut() {
		UserService us = UserService.getInstance();
		us.setUsername(null);
		us.setPassword(null);
		us.setNickname(null);
		us.setUserPhone(null);
		us.getBoundShares().clear();
		us.targetActivity = null;
	}

	/** Logs in through UserService as the app does after the login form. */
	static void loggedIn(Context context, String name, String password) {
		signedOut();
		UserResult r = UserService.getInstance().login(name, password, 0, context);
		assertTrue(r.getMessage(), r.getCode() == 1);
	}

	static <T extends Activity> T started(Class<T> type, android.content.Intent intent) {
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}
}
