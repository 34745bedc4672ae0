/*
 * Opens the friend list with a type extra: sel_fans lists the users following the logged-in
 * account, and select lists those it follows. Each test waits for loading to end before reading
 * rows through the adapter. A clicked row starts FriendDetailActivity with the other user's
 * profile as extras. An account with no fans shows a message in place of rows.
 */
package com.allavel.user.message;

import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.follow;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.ustvapp.FriendDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The fans list and the list of followed users; a row opens the user's page. */
@RunWith(RobolectricTestRunner.class)
public class UserFriendListActivityTest {

	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The list is filled in the background after setup, so the wait ends once either progress
	 * view, pbstatus or loading, is GONE.
	 */
	UserFriendListActivity open(String type) throws Exception {
		Intent intent = new Intent(host, UserFriendListActivity.class);
		intent.putExtra("type", type);
		final UserFriendListActivity screen = Robolectric.buildActivity(UserFriendListActivity.class, intent).setup().get();
		waitUntil(() -> screen.findViewById(AppResources.IdResources.pbstatus).getVisibility() == View.GONE
				|| screen.findViewById(AppResources.IdResources.loading).getVisibility() == View.GONE);
		return screen;
	}

	/**
	 * Renders the row through the adapter with no convert view and reads its friendsname text.
	 */
	static String name(UserFriendListActivity screen, int position) {
		View row = screen.getListAdapter().getView(position, null, screen.getListView());
		return ((TextView) row.findViewById(AppResources.IdResources.friendsname)).getText().toString();
	}

	@Test
	public void showsTheFansAndOpensAFansPage() throws Exception {
		serverUser("friends-fans@example.com", "");
		serverUser("friends-fan1@example.com", "");
		follow("xiaoqiang@example.com", "friends-fans@example.com");
		// Two accounts follow friends-fans, so its fans list must hold exactly those two.
		follow("friends-fan1@example.com", "friends-fans@example.com");
		loggedIn(host, "friends-fans@example.com");

		UserFriendListActivity screen = open("sel_fans");
		assertEquals(2, screen.getListAdapter().getCount());
		// newest first; a nickname is shown where there is one
		assertEquals("friends-fan1@example.com", name(screen, 0));
		assertEquals("小强", name(screen, 1));

		// Item 1 is xiaoqiang. The started intent carries its nickname, area and birthday from the
		// server data.
		shadowOf(screen.getListView()).performItemClick(1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("xiaoqiang@example.com", next.getStringExtra("fromUser"));
		assertEquals("小强", next.getStringExtra("nickName"));
		assertEquals("上海 浦东", next.getStringExtra("area"));
		assertEquals("1992-03-14", next.getStringExtra("birthday"));
	}

	@Test
	public void showsTheFollowedUsers() throws Exception {
		serverUser("friends-follower@example.com", "");
		follow("friends-follower@example.com", "lili@example.com");
		follow("friends-follower@example.com", "filmfan@example.com");
		loggedIn(host, "friends-follower@example.com");
		UserFriendListActivity screen = open("select");
		assertEquals(2, screen.getListAdapter().getCount());
		// filmfan, followed last, comes first and shows its nickname 影迷老王.
		assertEquals("影迷老王", name(screen, 0));
		assertEquals("丽丽", name(screen, 1));
	}

	@Test
	public void anEmptyListSaysSo() throws Exception {
		serverUser("friends-nofans@example.com", "");
		loggedIn(host, "friends-nofans@example.com");
		UserFriendListActivity screen = open("sel_fans");
		assertEquals(0, screen.getListAdapter().getCount());
		// With no rows, the retrieving view holds the empty-list text.
		assertEquals("还没有粉丝", ((TextView) screen.findViewById(AppResources.IdResources.retrieving)).getText().toString());
	}
}
