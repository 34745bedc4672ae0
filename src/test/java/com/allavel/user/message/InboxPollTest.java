package com.allavel.user.message;

import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.post;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The rules of polling the unread count (the home screen's poll is in NavigationBarTest). */
@RunWith(RobolectricTestRunner.class)
public class InboxPollTest {

	Application app;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// MessageService is one instance for the whole run: forget the last poll of an earlier test
		Field last = MessageService.class.getDeclaredField("lastCheckTime");
		last.setAccessible(true);
		last.setLong(MessageService.getInstance(), 0);
	}

	@Test
	public void readMessagesAreNoLongerCountedAndASecondPollWaits() throws Exception {
		serverUser("messages-poll2@example.com", "");
		post(0, "xiaoqiang@example.com", "messages-poll2@example.com", "看过了");
		loggedIn(app, "messages-poll2@example.com");
		MessageService.getInstance().loadConversation("xiaoqiang@example.com", 0, app);

		final int[] count = { -1 };
		MessageService.getInstance().refreshInboxCount(app, c -> count[0] = c);
		waitUntil(() -> count[0] >= 0);
		assertEquals(1, count[0]);
		// the broadcast is counted once in the total the account screen shows
		assertEquals(1, MessageService.getInstance().getTotalUnread(app));

		// within the minute no second poll starts
		count[0] = -1;
		MessageService.getInstance().refreshInboxCount(app, c -> count[0] = c);
		Thread.sleep(300);
		assertEquals(-1, count[0]);
	}

	@Test
	public void nothingIsPolledWithoutAUser() throws Exception {
		com.allavel.user.UserService.getInstance().setUsername(null);
		final int[] count = { -1 };
		MessageService.getInstance().refreshInboxCount(app, c -> count[0] = c);
		Thread.sleep(300);
		assertEquals(-1, count[0]);
		assertNull(shadowOf(notifications).getNotification(9999999));
	}
}
