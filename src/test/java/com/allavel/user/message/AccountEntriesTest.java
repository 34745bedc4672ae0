/*
 * Logs a server user in, opens the account screen and clicks its five entry rows in turn, checking
 * the next started intent after each. The rows lead to the message list, to the friend list with
 * type select for followed users and sel_fans for fans, to the add-friends screen, and to the
 * phone-book import.
 */
package com.allavel.user.message;

import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allavel.AppResources;
import com.allavel.user.UserActivity;
import com.allavel.user.friends.AdFriend4SMSListActivity;
import com.allavel.user.friends.FriendSourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screen's ways into messages and friends. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntriesTest {

	@Test
	public void theAccountScreenOpensMessagesFriendsAndFans() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		serverUser("messages-hub@example.com", "");
		loggedIn(host, "messages-hub@example.com");
		UserActivity account = Robolectric.buildActivity(UserActivity.class, new Intent(host, UserActivity.class)).setup().get();

		account.findViewById(AppResources.IdResources.rlayoutmymessage).performClick();
		assertEquals(UserMessageListActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		account.findViewById(AppResources.IdResources.rlayoutmyattention).performClick();
		Intent follows = shadowOf(account).getNextStartedActivity();
		assertEquals(UserFriendListActivity.class.getName(), follows.getComponent().getClassName());
		// select and sel_fans are the type values UserFriendListActivityTest opens the list with
		// for followed users and for fans.
		assertEquals("select", follows.getStringExtra("type"));
		account.findViewById(AppResources.IdResources.rlayoutmyfans).performClick();
		assertEquals("sel_fans", shadowOf(account).getNextStartedActivity().getStringExtra("type"));
		account.findViewById(AppResources.IdResources.rlayoutadd).performClick();
		assertEquals(FriendSourceActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		account.findViewById(AppResources.IdResources.rlayoutimportfriend).performClick();
		// The import entry's intent is read only after the main looper has run its queued work, so
		// the looper is idled first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AdFriend4SMSListActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}
}
