/*
 * Logs a server user in, opens the search screen, types a keyword and clicks search. The detail
 * screen is then built from the intent the search started. The detail button depends on the
 * relation to the found account: 添加到通讯录 follows a user not yet followed, 发送消息 opens a conversation
 * with a followed user, and on one's own page the button is GONE. An unknown keyword ends in a
 * dialog instead of a page.
 */
package com.allavel.user.friends;

import static com.allavel.user.message.MessageTestSupport.follow;
import static com.allavel.user.message.MessageTestSupport.follows;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Searching an account by name or number, and following it from its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Logs me in before opening the screen, so the search runs as that user. The click only starts
	 * the lookup; callers read its outcome from the started intent or from a dialog.
	 */
	SearchUserActivity search(String me, String keyword) {
		loggedIn(host, me);
		SearchUserActivity screen = Robolectric.buildActivity(SearchUserActivity.class,
				new Intent(host, SearchUserActivity.class)).setup().get();
		((EditText) screen.findViewById(AppResources.IdResources.content)).setText(keyword);
		screen.findViewById(AppResources.IdResources.btnsearch).performClick();
		return screen;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void findsAUserByNumberAndFollowsItFromItsPage() throws Exception {
		serverUser("friends-search@example.com", "");
		// 13900000002 is a phone number, so the search matches accounts by number as well as by
		// name.
		final SearchUserActivity screen = search("friends-search@example.com", "13900000002");
		Intent page = nextStarted(screen);
		assertEquals(AddFriendDetailActivity.class.getName(), page.getComponent().getClassName());

		AddFriendDetailActivity detail = Robolectric.buildActivity(AddFriendDetailActivity.class, page).setup().get();
		assertEquals("丽丽", text(detail, AppResources.IdResources.txtname));
		assertEquals("添加到通讯录", text(detail, AppResources.IdResources.btnAddF));
		detail.findViewById(AppResources.IdResources.btnAddF).performClick();
		// Following runs in the background, so the test polls the server's follow list instead of
		// checking at once.
		waitUntil(() -> follows("friends-search@example.com", "lili@example.com"));
	}

	@Test
	public void aFollowedUserOffersAMessageAndOneselfNoButton() throws Exception {
		serverUser("friends-search2@example.com", "");
		// Following filmfan beforehand makes the button offer a message instead of a follow.
		follow("friends-search2@example.com", "filmfan@example.com");
		final SearchUserActivity screen = search("friends-search2@example.com", "filmfan@example.com");
		AddFriendDetailActivity detail = Robolectric.buildActivity(AddFriendDetailActivity.class, nextStarted(screen)).setup().get();
		assertEquals("发送消息", text(detail, AppResources.IdResources.btnAddF));
		detail.findViewById(AppResources.IdResources.btnAddF).performClick();
		Intent talk = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.allavel.user.message.UserMessageDetailActivity", talk.getComponent().getClassName());
		// The conversation is opened with the other account in fromUser, the same extra
		// UserMessageDetailActivityTest's open passes.
		assertEquals("filmfan@example.com", talk.getStringExtra("fromUser"));

		// Searching one's own name leads to one's own page.
		final SearchUserActivity self = search("friends-search2@example.com", "friends-search2@example.com");
		AddFriendDetailActivity own = Robolectric.buildActivity(AddFriendDetailActivity.class, nextStarted(self)).setup().get();
		assertEquals(android.view.View.GONE, ((Button) own.findViewById(AppResources.IdResources.btnAddF)).getVisibility());
	}

	@Test
	public void anUnknownAccountIsReported() throws Exception {
		serverUser("friends-search3@example.com", "");
		search("friends-search3@example.com", "nobody-here@example.com");
		// The not-found dialog can come after the click returns, so the test polls for a dialog
		// with that message.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "没有找到该用户".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}
}
