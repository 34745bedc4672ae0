/*
 * Checks registration, reached the way the Android account settings reach it. setUp asks
 * AccountAuthenticator.addAccount for its intent, starts that login screen and follows its
 * register button to UserRegActivity. fill sets the name and both password fields, and submit
 * clicks the register button. Local checks run synchronously and keep the form open, while a valid
 * form goes to the server and finishes on success.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.signedOut;
import static com.allavel.user.UserTestSupport.started;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.allavel.AppResources;
import com.allavel.user.account.AccountAuthenticator;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen the Android account settings open (AccountAuthenticator). */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

	UserRegActivity form;

	@Before
	public void setUp() throws Exception {
		// Signing out first means a successful registration shows up as the new user becoming
		// logged in.
		signedOut();
		// Only the account type is given; the reply bundle carries the UserLoginActivity intent
		// under KEY_INTENT.
		Intent login = new AccountAuthenticator(RuntimeEnvironment.getApplication())
				.addAccount(null, "www.videoapp.example", null, null, null).getParcelable(AccountManager.KEY_INTENT);
		UserLoginActivity loginScreen = started(UserLoginActivity.class, login);
		loginScreen.findViewById(AppResources.IdResources.reg_button).performClick();
		form = started(UserRegActivity.class, shadowOf(loginScreen).getNextStartedActivity());
	}

	void fill(String name, String password, String again) {
		((EditText) form.findViewById(AppResources.IdResources.username_edit_txt)).setText(name);
		((EditText) form.findViewById(AppResources.IdResources.password_edit_txt)).setText(password);
		((EditText) form.findViewById(AppResources.IdResources.password_edit_again_txt)).setText(again);
	}

	void submit() {
		form.findViewById(AppResources.IdResources.reg_button).performClick();
	}

	@Test
	public void aNewAccountIsCreatedAndCanLogIn() throws Exception {
		((CheckBox) form.findViewById(AppResources.IdResources.terms_of_service_cb)).setChecked(true);
		fill("newcomer@example.com", "fresh99", "fresh99");
		submit();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		// Registering logs the new user in right away.
		assertEquals("newcomer@example.com", UserService.getInstance().getUsername());
		signedOut();
		// Signing out and logging in with the same name and password proves the account exists on
		// the server; code 1 is the success result.
		assertEquals(1, UserService.getInstance().login("newcomer@example.com", "fresh99", 0, form).getCode());
	}

	@Test
	public void theFormIsCheckedBeforeAnyRequest() {
		// The terms box is left unticked, so the first check fails before the name or passwords
		// are looked at.
		fill("newcomer2@example.com", "fresh99", "fresh99");
		submit();
		assertEquals(form.getString(AppResources.StringResources.str_terms_of_service_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((CheckBox) form.findViewById(AppResources.IdResources.terms_of_service_cb)).setChecked(true);
		// With the terms box now ticked, the name "ab" is refused with registerError.
		fill("ab", "fresh99", "fresh99");
		submit();
		assertEquals(form.getString(AppResources.StringResources.registerError), ShadowToast.getTextOfLatestToast());
		// A valid name with passwords that differ in one character gives str_pwd_repeat_error.
		fill("newcomer2@example.com", "fresh99", "fresh98");
		submit();
		assertEquals(form.getString(AppResources.StringResources.str_pwd_repeat_error), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void aTakenNameIsRefusedWithTheServerMessage() throws Exception {
		((CheckBox) form.findViewById(AppResources.IdResources.terms_of_service_cb)).setChecked(true);
		// This name already exists on the server, so the refusal comes back in the background with
		// the server's own message.
		fill("xiaoming@example.com", "other12", "other12");
		submit();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(form.isFinishing());
		// No one is logged in after a refused registration.
		assertTrue(UserService.getInstance().getUsername() == null);
	}
}
