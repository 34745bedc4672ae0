/*
 * Drives the name-and-password form that UserService.autoLogin opens when no user is stored. setUp
 * signs out, so openLoginScreen can expect autoLogin to start NewUserLoginActivity, check its
 * intent and build it. submit fills both fields and clicks the button. A successful login runs in
 * the background and finishes the form, a failure leaves it open with a toast, and blank input is
 * refused at once.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.signedOut;
import static com.allavel.user.UserTestSupport.started;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.allavel.AppResources;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with name and password from the screen UserService.autoLogin opens. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	Activity host;

	@Before
	public void setUp() {
		signedOut();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	NewUserLoginActivity openLoginScreen() {
		// With the session cleared in setUp, autoLogin has nothing stored and starts the login
		// screen.
		UserService.getInstance().autoLogin(host);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(NewUserLoginActivity.class.getName(), next.getComponent().getClassName());
		return started(NewUserLoginActivity.class, next);
	}

	void submit(NewUserLoginActivity login, String name, String password) {
		((EditText) login.findViewById(AppResources.IdResources.login_username)).setText(name);
		((EditText) login.findViewById(AppResources.IdResources.login_password)).setText(password);
		login.findViewById(AppResources.IdResources.login_button).performClick();
	}

	@Test
	public void loginOpensTheAccountScreenAndKeepsTheCredentials() throws Exception {
		final NewUserLoginActivity login = openLoginScreen();
		submit(login, "xiaoming@example.com", "secret1");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(UserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("小明", UserService.getInstance().getNickname());
		// The name is recorded in two preference files: the current session and a separate history
		// file.
		assertEquals("xiaoming@example.com",
				login.getSharedPreferences("KuaiShouUserService", Context.MODE_PRIVATE).getString("username", ""));
		assertEquals("xiaoming@example.com",
				login.getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE).getString("his_username", ""));
	}

	@Test
	public void wrongPasswordOrUnknownUserStayOnTheForm() throws Exception {
		final NewUserLoginActivity login = openLoginScreen();
		submit(login, "xiaoming@example.com", "wrong");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// A wrong password gives a message that starts with "登录失败"; only that prefix is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		// Clears the last toast so the next wait sees only the second attempt's message, instead
		// of returning at once on the old one.
		ShadowToast.reset();
		submit(login, "nobody@example.com", "secret1");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// Neither attempt logs anyone in or leaves the form.
		assertNull(UserService.getInstance().getUsername());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAreRefusedWithoutARequest() {
		NewUserLoginActivity login = openLoginScreen();
		// A password of one space counts as empty, and the refusal toast is shown synchronously,
		// so no wait is needed and no screen is started.
		submit(login, "xiaoming@example.com", " ");
		assertEquals(login.getString(AppResources.StringResources.str_login_failed_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
