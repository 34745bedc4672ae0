package com.allavel.user;

import static com.allavel.user.UserTestSupport.signedOut;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Staying logged in: UserService.autoLogin with the stored name and password. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	Activity host;

	@Before
	public void setUp() {
		signedOut();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void stored(String name, String password) {
		host.getSharedPreferences("KuaiShouUserService", 0).edit().putString("username", name)
				.putString("password", password).putString("usersharetype", "0").commit();
	}

	Intent nextScreen() throws Exception {
		final ShadowActivity shadow = shadowOf(host);
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				if (next[0] == null) {
					next[0] = shadow.getNextStartedActivity();
				}
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void storedCredentialsLogInAndOpenTheAccountScreen() throws Exception {
		stored("autologin@example.com", "keep123");
		UserService.getInstance().autoLogin(host);
		assertEquals(UserActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("自动", UserService.getInstance().getNickname());
	}

	@Test
	public void rejectedCredentialsClearTheSessionAndOpenTheLoginScreen() throws Exception {
		stored("autologin@example.com", "changed");
		UserService.getInstance().autoLogin(host);
		assertEquals(NewUserLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertNull(UserService.getInstance().getUsername());
	}
}
