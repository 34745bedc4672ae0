/*
 * Checks the account screen UserActivity after logging in through a helper: the profile and
 * bindings it shows, saving the auto-share choice, and logging out. open starts the screen and
 * drains the main looper so its fields are filled before a test reads them. text reads a TextView
 * by id.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.loggedIn;
import static com.allavel.user.UserTestSupport.started;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.allavel.AppResources;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screen: what it shows, the auto-share settings, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	UserActivity open() {
		UserActivity screen = started(UserActivity.class, new Intent(host, UserActivity.class));
		// Runs tasks the screen posted while starting, so the texts read below are already set.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileThePhoneAndTheBoundNetworks() {
		loggedIn(host, "ahui@example.com", "hub123");
		UserActivity screen = open();
		assertEquals("阿辉", text(screen, AppResources.IdResources.txtNickName));
		assertEquals("ahui@example.com", text(screen, AppResources.IdResources.txtLoginname));
		// The phone number is shown masked, with its middle four digits replaced by stars.
		assertEquals("139****5678", text(screen, AppResources.IdResources.txtuserphone));
		assertEquals(screen.getString(AppResources.StringResources.str_unbindsms), text(screen, AppResources.IdResources.txtbindsms));
		assertEquals("粉丝 7", text(screen, AppResources.IdResources.txtmyfans));
		// The Sina row reads as bound and the Tencent row offers binding, matching this user's
		// server record.
		assertEquals("已绑定新浪微博", text(screen, AppResources.IdResources.tvSina_Binding));
		assertEquals("绑定腾讯微博", text(screen, AppResources.IdResources.tvQQ_Binding));
	}

	@Test
	public void autoShareChoicesAreSavedOnTheServer() throws Exception {
		loggedIn(host, "sharer@example.com", "sync123");
		UserActivity screen = open();
		screen.findViewById(AppResources.IdResources.rlayoutstr_sync).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The user starts with no auto-share choice, so item 0 is the only one ticked when saved.
		assertTrue(screen.selectedShares.isEmpty());
		// tick "自动分享评分"
		shadowOf(dialog).clickOnItem(0);
		// Item 0 maps to action "1", and the choice is stored with a trailing comma, giving "1,".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1,".equals(UserService.getInstance().getSyncAction());
			}
		});
		// Logging in again reloads from the server, showing the value was saved there and not just
		// in memory.
		loggedIn(host, "sharer@example.com", "sync123");
		assertEquals("1,", UserService.getInstance().getSyncAction());
	}

	@Test
	public void logoutForgetsTheUserAndClosesTheScreen() {
		loggedIn(host, "leaver@example.com", "out123");
		UserActivity screen = open();
		screen.findViewById(AppResources.IdResources.logout_button).performClick();
		assertNull(UserService.getInstance().getUsername());
		// Reading with default "" accepts the saved username being either removed or emptied by
		// logout.
		assertEquals("", screen.getSharedPreferences("KuaiShouUserService", 0).getString("username", ""));
		assertTrue(screen.isFinishing());
	}
}
