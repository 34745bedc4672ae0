/*
 * Fires AlarmReceiver's repeating broadcast and checks what it posts to the NotificationManager,
 * using the test server's poll counter to know when the receiver has fetched. The first test
 * expects a ticker, a content intent for MyKSActivity carrying the notification object, and id 12
 * stored under localNotifyTag, then nothing posted by a second alarm. The second test stores a
 * username first and expects a different notification and id 13.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.counter;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allavel.common.PreferenceUtil;
import com.allavel.other.CheckInMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** The repeating alarm MyKSActivity sets fires once. */
	void alarm() throws Exception {
		// Reads the counter before firing, so the wait ends only once this alarm's request has
		// reached the server.
		int polls = counter("usernotify:ustvapp");
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("repeating"));
		waitUntil(() -> counter("usernotify:ustvapp") > polls);
		// The short sleep and main-looper idle give the receiver time to post after the server
		// answers.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theAlarmPostsTheNewestNotificationOnce() throws Exception {
		alarm();
		waitUntil(() -> shadowOf(nm).getNotification(0) != null);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("你关注的剧集有更新了", n.tickerText.toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MyKSActivity.class.getName(), open.getComponent().getClassName());
		CheckInMessageInfo info = (CheckInMessageInfo) open.getSerializableExtra("userNotify");
		assertEquals("追剧提醒", info.getTitle());
		assertEquals(12, info.getId());
		// The stored id equals the posted notification's id; after cancelAll, a second alarm posts
		// nothing at slot 0.
		assertEquals("12", PreferenceUtil.getStringPref(app, AlarmReceiver.localNotifyTag, AlarmReceiver.localNotifyTag));

		nm.cancelAll();
		alarm();
		assertNull(shadowOf(nm).getNotification(0));
	}

	@Test
	public void aUserGetsTheNotificationsAddressedToHim() throws Exception {
		// With a username stored under this history preference, the posted ticker and the stored
		// id change.
		PreferenceUtil.putStringPref(app, "KuaiShouUserServiceHistory", "his_username", "demo");
		alarm();
		waitUntil(() -> shadowOf(nm).getNotification(0) != null);
		assertEquals("深海救援 已可在线观看", shadowOf(nm).getNotification(0).tickerText.toString());
		assertEquals("13", PreferenceUtil.getStringPref(app, AlarmReceiver.localNotifyTag, AlarmReceiver.localNotifyTag));
	}
}
