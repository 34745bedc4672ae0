/*
 * Opens FriendDetailActivity as a friend-list row would, after logging a user in, and checks the
 * profile it shows and the follow state it changes on the server. The same button, btnAddF,
 * carries two labels: "添加好友" while the logged-in user does not follow the page's user, and "发消息"
 * once they do. open therefore waits for the expected label before any test clicks it. Follow
 * state is set and read through serverUser, follow and follows.
 */
package com.allavel.ustvapp;

import static com.allavel.user.message.MessageTestSupport.follow;
import static com.allavel.user.message.MessageTestSupport.follows;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.AppResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A user's page, opened from the friend list: follow, unfollow, message. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

	/**
	 * Plain activity used only as the context for logging in and for building the screen's intent;
	 * a new one is set up before each test.
	 */
	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opened with the extras a row of the friend list gives. */
	FriendDetailActivity open(String me, String expectedButton) throws Exception {
		// Logging in comes before the build, so the label the button settles on reflects whether
		// this user follows the page's user.
		loggedIn(host, me);
		Intent intent = new Intent(host, FriendDetailActivity.class);
		intent.putExtra("fromUser", "filmfan@example.com");
		intent.putExtra("nickName", "影迷老王");
		intent.putExtra("userPhoto", "");
		intent.putExtra("sex", "男");
		intent.putExtra("area", "北京 朝阳");
		intent.putExtra("birthday", "1985-11-20");
		intent.putExtra("profession", "教师");
		intent.putExtra("signature", "只看好电影");
		final FriendDetailActivity screen = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		final Button button = (Button) screen.findViewById(AppResources.IdResources.btnAddF);
		waitUntil(() -> expectedButton.equals(button.getText().toString()));
		return screen;
	}

	@Test
	public void showsTheProfileAndFollows() throws Exception {
		serverUser("friends-page@example.com", "");
		FriendDetailActivity screen = open("friends-page@example.com", "添加好友");
		assertEquals("影迷老王", ((TextView) screen.findViewById(AppResources.IdResources.txtNickName)).getText().toString());
		assertEquals("filmfan@example.com", ((TextView) screen.findViewById(AppResources.IdResources.txtLoginname)).getText().toString());
		// area, birthday, sign, job, signature
		assertEquals(5, screen.userButtons.getChildCount());

		screen.findViewById(AppResources.IdResources.btnAddF).performClick();
		// Clicking while not following makes the server record the follow; the test waits on the
		// server rather than on the label.
		waitUntil(() -> follows("friends-page@example.com", "filmfan@example.com"));
	}

	@Test
	public void aFollowedUserCanBeMessagedAndUnfollowed() throws Exception {
		serverUser("friends-page2@example.com", "");
		// Following beforehand is what makes open wait for the "发消息" label.
		follow("friends-page2@example.com", "filmfan@example.com");
		FriendDetailActivity screen = open("friends-page2@example.com", "发消息");

		screen.findViewById(AppResources.IdResources.btnAddF).performClick();
		// In the followed state the button opens a message thread with the page's user, with type
		// "0".
		Intent talk = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.allavel.user.message.UserMessageDetailActivity", talk.getComponent().getClassName());
		assertEquals("0", talk.getStringExtra("type"));
		assertEquals("filmfan@example.com", talk.getStringExtra("fromUser"));

		// the last row is "取消关注"
		screen.userButtons.getChildAt(screen.userButtons.getChildCount() - 1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !follows("friends-page2@example.com", "filmfan@example.com"));
		assertFalse(follows("friends-page2@example.com", "filmfan@example.com"));
	}
}
