/*
 * Opens one conversation as the inbox does, with type 0 and the other account in fromUser, and
 * waits for msgLayout to show before reading rows. Messages are posted straight to the server
 * beforehand. Because each action on the screen runs in the background, the tests wait on the
 * adapter count, the activity finishing, the server's state or a toast. A long press opens a
 * dialog: item 0 deletes the whole conversation, item 1 deletes the pressed message, and the
 * positive button follows the other user. texts(from, to) reads what the server still lists
 * between the two accounts.
 */
package com.allavel.user.message;

import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.post;
import static com.allavel.user.message.MessageTestSupport.follows;
import static com.allavel.user.message.MessageTestSupport.texts;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** One conversation: read, reply, delete one message or all, follow the other user. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageDetailActivityTest {

	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opened as the inbox does for a sender. */
	UserMessageDetailActivity open(String me, String other) throws Exception {
		loggedIn(host, me);
		Intent intent = new Intent(host, UserMessageDetailActivity.class);
		intent.putExtra("type", "0");
		intent.putExtra("fromUser", other);
		final UserMessageDetailActivity screen = Robolectric.buildActivity(UserMessageDetailActivity.class, intent).setup().get();
		// Waiting for msgLayout to become visible gives the tests a settled point at which to read
		// the adapter.
		waitUntil(() -> screen.findViewById(AppResources.IdResources.msgLayout).getVisibility() == View.VISIBLE);
		return screen;
	}

	/**
	 * Builds a fresh row from the adapter rather than the one on screen, so it reflects the
	 * adapter's current items.
	 */
	static View row(UserMessageDetailActivity screen, int position) {
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheConversationAndSendsAReply() throws Exception {
		serverUser("messages-talk@example.com", "");
		serverUser("messages-talk-b@example.com", "");
		post(0, "messages-talk-b@example.com", "messages-talk@example.com", "第一条");
		post(0, "messages-talk-b@example.com", "messages-talk@example.com", "第二条");
		final UserMessageDetailActivity screen = open("messages-talk@example.com", "messages-talk-b@example.com");
		// Both messages come from b, oldest first: row 0 is 第一条, and row 1 names b as sender.
		assertEquals(2, screen.getListAdapter().getCount());
		assertEquals("第一条", text(row(screen, 0), AppResources.IdResources.txtContent));
		assertEquals("messages-talk-b@example.com", text(row(screen, 1), AppResources.IdResources.fromusername));

		((EditText) screen.findViewById(AppResources.IdResources.sendcontent)).setText("收到了");
		screen.findViewById(AppResources.IdResources.send_button).performClick();
		// Sending is asynchronous, and the third row appears once the reply is added.
		waitUntil(() -> screen.getListAdapter().getCount() == 3);
		assertEquals(Arrays.asList("收到了"), texts("messages-talk@example.com", "messages-talk-b@example.com"));
		// Own messages show 我 as the sender instead of the account name.
		assertEquals("我", text(row(screen, 2), AppResources.IdResources.fromusername));
		assertEquals("收到了", text(row(screen, 2), AppResources.IdResources.txtContent));
		// After a successful send, the input field is emptied.
		assertEquals("", ((EditText) screen.findViewById(AppResources.IdResources.sendcontent)).getText().toString());
	}

	@Test
	public void deletesTheLongPressedMessage() throws Exception {
		serverUser("messages-del@example.com", "");
		serverUser("messages-del-b@example.com", "");
		post(0, "messages-del-b@example.com", "messages-del@example.com", "留着");
		post(0, "messages-del-b@example.com", "messages-del@example.com", "删掉");
		final UserMessageDetailActivity screen = open("messages-del@example.com", "messages-del-b@example.com");

		// Row 1 is 删掉. Item 1 deletes only that message, leaving 留着 both on screen and on the
		// server.
		row(screen, 1).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		waitUntil(() -> screen.getListAdapter().getCount() == 1);
		assertEquals("留着", text(row(screen, 0), AppResources.IdResources.txtContent));
		assertEquals(Arrays.asList("留着"), texts("messages-del-b@example.com", "messages-del@example.com"));
	}

	@Test
	public void deletingAllReturnsToTheInbox() throws Exception {
		serverUser("messages-delall@example.com", "");
		serverUser("messages-delall-b@example.com", "");
		post(0, "messages-delall-b@example.com", "messages-delall@example.com", "一");
		post(0, "messages-delall@example.com", "messages-delall-b@example.com", "二");
		final UserMessageDetailActivity screen = open("messages-delall@example.com", "messages-delall-b@example.com");
		assertEquals(2, screen.getListAdapter().getCount());

		// the own message offers the same choices; item 0 deletes the whole conversation
		row(screen, 1).performLongClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		// Deleting everything finishes the screen and starts the inbox, UserMessageListActivity.
		waitUntil(() -> screen.isFinishing());
		assertEquals(UserMessageListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// 一, sent by b, is gone from the texts from b to the user who deleted.
		assertTrue(texts("messages-delall-b@example.com", "messages-delall@example.com").isEmpty());
		// hidden for the user who deleted, still there for the other one
		assertEquals(Arrays.asList("二"), texts("messages-delall@example.com", "messages-delall-b@example.com"));
	}

	@Test
	public void followsTheSenderOfAMessage() throws Exception {
		serverUser("messages-follow@example.com", "");
		serverUser("messages-follow-b@example.com", "");
		post(0, "messages-follow-b@example.com", "messages-follow@example.com", "关注我吧");
		UserMessageDetailActivity screen = open("messages-follow@example.com", "messages-follow-b@example.com");

		// Row 0 is b's message, and the dialog's positive button follows its sender.
		row(screen, 0).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> follows("messages-follow@example.com", "messages-follow-b@example.com"));
		// The follow is checked on the server first, then the 关注成功 toast the screen shows
		// afterwards.
		waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReplyToAnUnknownUserFails() throws Exception {
		serverUser("messages-nobody@example.com", "");
		// The other side is an address the server holds no account for, yet the screen still opens
		// and accepts a reply.
		UserMessageDetailActivity screen = open("messages-nobody@example.com", "messages-no-such-user@example.com");
		((EditText) screen.findViewById(AppResources.IdResources.sendcontent)).setText("有人吗");
		screen.findViewById(AppResources.IdResources.send_button).performClick();
		waitUntil(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send adds no row, so the conversation stays empty.
		assertEquals(0, screen.getListAdapter().getCount());
	}
}
