/*
 * Runs UserService.autoLogin with credentials saved by a helper and checks which screen it starts
 * next. setUp signs out first, so each test starts with no session. With the right password the
 * account screen opens and the profile is loaded. With a wrong one the session is cleared and the
 * name-and-password login screen opens instead.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.signedOut;
import static com.allavel.user.UserTestSupport.storedLogin;
import static com.allavel.SupportTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Staying logged in: UserService.autoLogin with the stored name and password. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	Activity host;

	@Before
	public void setUp() {
		signedOut();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void storedCredentialsLogInAndOpenTheAccountScreen() throws Exception {
		storedLogin(host, "autologin@example.com", "keep123");
		UserService.getInstance().autoLogin(host);
		// The nickname "自动" can only come from the server's profile, so it shows that the login
		// succeeded, not just that a screen was started.
		assertEquals(UserActivity.class.getName(), nextStarted(host).getComponent().getClassName());
		assertEquals("自动", UserService.getInstance().getNickname());
	}

	@Test
	public void rejectedCredentialsClearTheSessionAndOpenTheLoginScreen() throws Exception {
		// Same name as the first test but a different password, so the server refuses it.
		storedLogin(host, "autologin@example.com", "changed");
		UserService.getInstance().autoLogin(host);
		assertEquals(NewUserLoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
		assertNull(UserService.getInstance().getUsername());
	}
}
