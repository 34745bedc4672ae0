/*
 * Clicks the two entry rows of the add-friends screen in turn and checks the target of each
 * started intent: rlayout001 opens the account search, and rlayout002 opens the phone-book import.
 * The screen is built from a plain host activity, with no login and no server data. The started
 * activities are only checked, never run.
 */
package com.allavel.user.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allavel.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Add friends": by account, or from the phone book. */
@RunWith(RobolectricTestRunner.class)
public class FriendSourceActivityTest {

	@Test
	public void leadsToTheSearchAndToThePhoneBook() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FriendSourceActivity screen = Robolectric.buildActivity(FriendSourceActivity.class,
				new Intent(host, FriendSourceActivity.class)).setup().get();
		screen.findViewById(AppResources.IdResources.rlayout001).performClick();
		assertEquals(SearchUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(AppResources.IdResources.rlayout002).performClick();
		assertEquals(AdFriend4SMSListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
