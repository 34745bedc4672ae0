/*
 * Tests sign-in and binding for share network types 1 to 5. Each test logs in a fresh user whose
 * network account is bound to nobody, then starts the network from the share picker, the account
 * screen or the login screen. It completes any sign-in page that next() opens, then polls the
 * server until the binding appears. The afterwards hook releases all five network accounts, so
 * bindings made here do not leak into other tests. Two tests go further: one shares through the
 * new binding, and one signs a user in through an existing binding.
 */
package com.allavel.shareclass;

import static com.allavel.user.UserTestSupport.finishSignInPage;
import static com.allavel.user.UserTestSupport.releaseNetworkAccount;
import static com.allavel.user.UserTestSupport.storedLogin;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.server;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.allavel.R;
import com.allavel.common.VideoAsset;
import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.user.UserActivity;
import com.allavel.user.UserLoginActivity;
import com.allavel.user.UserService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each network's sign-in, from the button that starts it to the account bound on the server. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

	/**
	 * A bare activity used as the context for logins and the share picker.
	 */
	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Logs in a user with no account of this network bound, the network account bound to nobody. */
	void freshUser(String name, String shareType, String shareName) {
		// The network account is released and the server binding removed before the user logs in
		// locally, so the app loads no binding for this type.
		releaseNetworkAccount(shareType, shareName);
		server("UserStore", "unbind", serverUser(name, ""), shareType);
		loggedIn(host, name);
	}

	/** The stand-ins' network accounts are left bound to nobody, as other tests expect. */
	@After
	public void releaseTheNetworkAccounts() {
		// Each pair is a share type and the network account name that the tests bind for it.
		String[][] accounts = { { "1", "1860000001" }, { "2", "qqweibo_user" }, { "3", "kx_friend" }, { "4", "600000001" },
				{ "5", "6A1F0C3B7D9E4F21A8B5C0D2E3F40001" } };
		for (String[] a : accounts) {
			releaseNetworkAccount(a[0], a[1]);
		}
	}

	/** The account screen of a fresh user, as the app opens it. */
	UserActivity accountScreen(String name, String shareType, String shareName) {
		freshUser(name, shareType, shareName);
		UserActivity screen = Robolectric.buildActivity(UserActivity.class, new Intent(host, UserActivity.class)).setup().get();
		// Idling lets the account screen finish the work it posts at start, so its binding rows
		// are ready before a test clicks them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static String bound(String user, String shareType) {
		Map<String, Object> b = server("UserStore", "binding", server("UserStore", "find", user), shareType);
		// Returns null when there is no binding, and otherwise the bound account name as a string,
		// which tests compare to the expected name.
		return b == null ? null : String.valueOf(b.get("shareName"));
	}

	/** Opens the screen the activity started last. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// Building whichever class the intent names lets one helper open any screen the app
			// started; asSubclass throws ClassCastException if that class is not an activity.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into a test failure, so tests need not declare it.
			throw new AssertionError(e);
		}
	}

	/**
	 * Android hands a receiver registered on an activity that activity as its context, Robolectric
	 * the activity's ContextImpl: the QQ sign-in receiver gets what Android gives it.
	 */
	static void receivedOnTheActivity(final Activity activity) {
		final BroadcastReceiver receiver = QQzoneLogin.authReceiver;
		// This must run after the click that registers authReceiver on the activity, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
		// there.
		activity.unregisterReceiver(receiver);
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Ignores the context it was called with and hands the original receiver the
				// activity itself.
				receiver.onReceive(activity, intent);
			}
		}, new IntentFilter("com.tencent.auth.BROWSER"));
	}

	@Test
	public void sinaRowOfTheSharePickerBindsTheWeiboAccount() throws Exception {
		freshUser("signin-sina@example.com", "1", "1860000001");
		VideoAsset video = new VideoAsset();
		video.setAssetName("测试影片");
		new ShareHelper(host, "app").shareIfLoggedIn(UserService.getInstance(), video, 1);
		// Row 0 belongs to a network the user has not bound, so the click must start its sign-in
		// page rather than the text dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		final Activity signIn = next(host);
		finishSignInPage(signIn);
		waitUntil(() -> "1860000001".equals(bound("signin-sina@example.com", "1")));
		// Both the server binding and the client's own bound flag are awaited; the client flag is
		// what the share picker consults.
		waitUntil(() -> UserService.getInstance().hasBoundShare(1));
		// the screen to go back to opens once, when the bind has succeeded
		waitUntil(() -> signIn.isFinishing());
		// getNextStartedActivity removes each intent it returns, so one non-null result followed
		// by null means exactly one screen was started.
		assertNotNull(shadowOf(signIn).getNextStartedActivity());
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}

	@Test
	public void sinaRowOfTheAccountScreenBindsThroughSingleSignOn() throws Exception {
		UserActivity screen = accountScreen("signin-sina-sso@example.com", "1", "1860000001");
		screen.findViewById(R.id.rlayoutSina_binding).performClick();
		// This row needs no sign-in page; the test waits only for the binding to appear on the
		// server.
		waitUntil(() -> "1860000001".equals(bound("signin-sina-sso@example.com", "1")));
	}

	@Test
	public void tencentWeiboRowOfTheAccountScreenBindsThroughTheOAuthPages() throws Exception {
		UserActivity screen = accountScreen("signin-qq@example.com", "2", "qqweibo_user");
		screen.findViewById(R.id.rlayoutQQ_binding).performClick();
		// The row starts a sign-in page, which next() builds and finishSignInPage completes.
		finishSignInPage(next(screen));
		waitUntil(() -> "qqweibo_user".equals(bound("signin-qq@example.com", "2")));
	}

	@Test
	public void renrenRowOfTheAccountScreenBindsTheRenrenAccount() throws Exception {
		UserActivity screen = accountScreen("signin-renren@example.com", "4", "600000001");
		screen.findViewById(R.id.rlayoutrenren_binding).performClick();
		finishSignInPage(next(screen));
		waitUntil(() -> "600000001".equals(bound("signin-renren@example.com", "4")));
	}

	@Test
	public void kaixinRowOfTheAccountScreenBindsTheNameAndPasswordTyped() throws Exception {
		UserActivity screen = accountScreen("signin-kaixin@example.com", "3", "kx_friend");
		screen.findViewById(R.id.rlayoutkaixin_binding).performClick();
		// This row opens a dialog for a name and password instead of a page, and the typed name
		// becomes the bound account.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.share_username_edit)).setText("kx_friend");
		((EditText) dialog.findViewById(R.id.share_password_edit)).setText("secret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "kx_friend".equals(bound("signin-kaixin@example.com", "3")));
	}

	@Test
	public void qqZoneRowOfTheAccountScreenBindsTheQqAccountThatTheSharePickerThenSendsTo() throws Exception {
		// The stored login must exist before the account screen is built.
		storedLogin(host, "signin-qzone@example.com", "testpass"); // as the login screen keeps it
		UserActivity screen = accountScreen("signin-qzone@example.com", "5", "6A1F0C3B7D9E4F21A8B5C0D2E3F40001");
		screen.findViewById(R.id.rlayoutQQzone_binding).performClick();
		// Placed right after the click, because the click is what registers the auth receiver that
		// this helper replaces.
		receivedOnTheActivity(screen);
		waitUntil(() -> "6A1F0C3B7D9E4F21A8B5C0D2E3F40001".equals(bound("signin-qzone@example.com", "5")));

		// The client must know the new binding before the share picker is opened; otherwise row 2
		// would ask to bind instead.
		waitUntil(() -> UserService.getInstance().hasBoundShare(5));
		VideoAsset video = new VideoAsset();
		video.setAssetName("测试影片");
		new ShareHelper(host, "app").shareIfLoggedIn(UserService.getInstance(), video, 1);
		// Row 2 is network type 5, bound just above, so the click opens the text dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Dialog text = ShadowDialog.getLatestDialog();
		((EditText) text.findViewById(R.id.sendrecommendcontent)).setText("值得一看");
		text.findViewById(R.id.recommendpop_Ok_button).performClick();
		waitUntil(() -> "成功同步到QQ空间".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void renrenButtonOfTheLoginScreenSignsInTheUserWhoBoundTheAccount() throws Exception {
		freshUser("signin-renren-login@example.com", "4", "600000001");
		// The binding is made directly on the server. The user is then logged out, so the login
		// screen can find this user only through the bound network account.
		server("UserStore", "bind", server("UserStore", "find", "signin-renren-login@example.com"), "4", "600000001", "null", "old", "", "0");
		UserService.getInstance().logout(host, "signin-renren-login@example.com");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent(host, UserLoginActivity.class)).setup().get();
		login.findViewById(R.id.renren_button).performClick();
		finishSignInPage(next(login));
		// Sign-in succeeds once the logged-in name becomes the user who owns the binding.
		waitUntil(() -> "signin-renren-login@example.com".equals(UserService.getInstance().getUsername()));
		Map<String, Object> b = server("UserStore", "binding", server("UserStore", "find", "signin-renren-login@example.com"), "4");
		// After the sign-in the binding holds an access token starting with "195" and keeps the
		// same network account.
		assertTrue(String.valueOf(b.get("access_token")).startsWith("195"));
		assertEquals("600000001", b.get("shareName"));
	}
}
