/*
 * Drives two third-party sign-in paths of the login screen against the test server. The first
 * follows the button for share type 1 to the profile completion form and submits it. It then logs
 * in with the new name and password to prove the server kept the nickname and the binding. The
 * second points the bind-name check at port 1 and expects a failure toast, restoring the shared
 * static URL in a finally block.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.loggedIn;
import static com.allavel.user.UserTestSupport.releaseNetworkAccount;
import static com.allavel.user.UserTestSupport.signedOut;
import static com.allavel.user.UserTestSupport.started;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Sina button of the login screen for a Weibo account nobody has bound yet: the profile
 * completion screen makes the account, bound to that Weibo account.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSignInTest {

	@Test
	public void firstSinaSignInCompletesTheProfileAndMakesTheAccount() throws Exception {
		signedOut();
		// The stand-in signs in one fixed Weibo user: free it if an earlier test of this run bound it.
		releaseNetworkAccount("1", "1860000001");
		final NewUserLoginActivity login = started(NewUserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewUserLoginActivity.class));
		login.findViewById(AppResources.IdResources.sina_login).performClick();
		// The button opens the completion form instead of logging in, because the network account
		// has no app user yet; sharetype 1 tells the form which network it came from.
		Intent next = nextStarted(login);
		assertEquals(UserInfoSupActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("sharetype", 0));

		final UserInfoSupActivity form = started(UserInfoSupActivity.class, next);
		((EditText) form.findViewById(AppResources.IdResources.ksusername)).setText("weibofan@example.com");
		((EditText) form.findViewById(AppResources.IdResources.kspassword)).setText("fan2024");
		((EditText) form.findViewById(AppResources.IdResources.nickname)).setText("微博粉丝");
		// Submitting creates the account in the background, so the test waits for the form to
		// finish before reading the activity it started.
		form.findViewById(AppResources.IdResources.complete_supply).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		assertEquals(UserActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// Logging in again reloads the profile from the server, so the two asserts below check
		// stored data rather than the form's own copy.
		loggedIn(form, "weibofan@example.com", "fan2024");
		assertEquals("微博粉丝", UserService.getInstance().getNickname());
		assertTrue(UserService.getInstance().hasBoundShare(1));
	}

	@Test
	public void kaixinSignInTheServerDoesNotAnswerSaysItFailed() throws Exception {
		signedOut();
		String checkBindName = AppConfig.checkBindNameUrl;
		// AppConfig.checkBindNameUrl is a static shared by every test, so this change would leak
		// into later tests without the restore in finally; port 1 on the same host makes the
		// request fail.
		AppConfig.checkBindNameUrl = checkBindName.replace("w.service.example", "w.service.example:1");
		try {
			NewUserLoginActivity login = started(NewUserLoginActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), NewUserLoginActivity.class));
			login.findViewById(AppResources.IdResources.kaixin_login).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(AppResources.IdResources.share_username_edit)).setText("kx_friend");
			((EditText) dialog.findViewById(AppResources.IdResources.share_password_edit)).setText("secret");
			// The positive button sends the typed name and password; the wait ends only when the
			// toast "登录失败" appears.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConfig.checkBindNameUrl = checkBindName;
		}
	}
}
