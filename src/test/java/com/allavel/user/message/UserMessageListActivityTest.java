/*
 * Drives the inbox screen against the test server: each test seeds users and direct messages
 * through MessageTestSupport, logs in on a plain host activity, then builds
 * UserMessageListActivity and polls until its adapter holds the expected rows. The first test
 * reads each row's sender and count labels, taps the first row, and checks both the started
 * conversation intent and that row's count afterwards. The second invokes the long-press listener,
 * picks the dialog's first item and polls the server until the follow is recorded. Login comes
 * before the screen is built, and the tests never trigger a load themselves, only poll after
 * setup.
 */
package com.allavel.user.message;

import static com.allavel.user.message.MessageTestSupport.follows;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.post;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** The inbox: one row per sender with unread/total, a tap opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageListActivityTest {

	/**
	 * Builds a fresh row through the adapter instead of reading the ListView's children, so it
	 * does not depend on the list having been laid out. The text reflects the adapter's data at
	 * call time, which is why a read after the tap shows the changed count.
	 */
	static String rowText(ListActivity screen, int position, int id) {
		View row = screen.getListAdapter().getView(position, null, screen.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheInboxBySenderAndOpensAConversation() throws Exception {
		serverUser("messages-inbox@example.com", "");
		serverUser("messages-inbox-a@example.com", "");
		// Two messages from the same sender collapse into one inbox row, giving the first row a
		// count of (2/2), unread over total.
		post(0, "messages-inbox-a@example.com", "messages-inbox@example.com", "你好");
		post(0, "messages-inbox-a@example.com", "messages-inbox@example.com", "在吗");
		// This bare activity serves only as the context for loggedIn and for the intent that
		// starts the screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		loggedIn(host, "messages-inbox@example.com");

		final UserMessageListActivity screen = Robolectric.buildActivity(UserMessageListActivity.class,
				new Intent(host, UserMessageListActivity.class)).setup().get();
		// The list fills after setup returns, so the test polls for the two rows: this sender's
		// conversation and the other seeded sender.
		waitUntil(() -> screen.getListAdapter().getCount() == 2);
		// newest first: the two direct messages, then the seeded broadcast of the helper account
		assertEquals("messages-inbox-a@example.com", rowText(screen, 0, AppResources.IdResources.fromusername));
		assertEquals("(2/2)", rowText(screen, 0, AppResources.IdResources.msgcount));
		assertEquals("helper@example.com", rowText(screen, 1, AppResources.IdResources.fromusername));
		assertEquals("(1/1)", rowText(screen, 1, AppResources.IdResources.msgcount));

		// Tapping opens the conversation and marks it read, so the same row afterwards reads
		// (0/2): unread drops to zero while the total stays two.
		shadowOf(screen.getListView()).performItemClick(0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserMessageDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("type"));
		assertEquals("messages-inbox-a@example.com", next.getStringExtra("fromUser"));
		assertEquals("(0/2)", rowText(screen, 0, AppResources.IdResources.msgcount));
	}

	@Test
	public void aLongPressFollowsTheSender() throws Exception {
		serverUser("messages-inbox2@example.com", "");
		// One message gives one sender row, and the count of two again includes the other seeded
		// sender's row.
		post(0, "tvlover@example.com", "messages-inbox2@example.com", "加个关注");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		loggedIn(host, "messages-inbox2@example.com");
		final UserMessageListActivity screen = Robolectric.buildActivity(UserMessageListActivity.class,
				new Intent(host, UserMessageListActivity.class)).setup().get();
		waitUntil(() -> screen.getListAdapter().getCount() == 2);

		// The listener is called directly with position 0 instead of a simulated long press, so
		// the first row's sender is the one acted on.
		screen.getListView().getOnItemLongClickListener().onItemLongClick(screen.getListView(), null, 0, 0);
		// Picks the first entry of the dialog the long press opened; the follow completes
		// asynchronously, so the result is polled on the server's side.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		waitUntil(() -> follows("messages-inbox2@example.com", "tvlover@example.com"));
	}
}
