/*
 * Tests the package broadcast receiver that the manifest registers. When a package this app
 * downloaded is installed, the receiver must cancel that download's notification and remove the
 * package's "taskId|partner" entry from the install preferences. A removal broadcast, or an
 * install of a package with no entry, must leave both alone. broadcast() finds the registered
 * receiver for an intent and calls it directly, the way the system would.
 */
package com.allavel.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInstalledReceiverTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** The system delivers the package broadcast to the receivers the manifest registers for it. */
	void broadcast(String action, String packageName) {
		// As in real package broadcasts, the package name travels in the "package:" data URI and
		// not in an extra.
		Intent intent = new Intent(action, Uri.parse("package:" + packageName));
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
		// Exactly one receiver must match, so a missing filter or a duplicate registration fails
		// here instead of being silently skipped.
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(app, intent);
	}

	@Test
	public void anInstalledDownloadLosesItsNotificationAndEntry() {
		String prefs = app.getString(AppResources.StringResources.installprefer);
		// the game download stored "taskId|partner" and posted notification taskId % 10000
		PreferenceUtil.putStringPref(app, prefs, "com.example.game", "123456|android");
		PreferenceUtil.putStringPref(app, prefs, "com.example.other", "7|android");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The stored task number 123456 gives 123456 % 10000 = 3456, the id the receiver must
		// cancel.
		nm.notify(3456, new Notification());

		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");

		assertNull(shadowOf(nm).getNotification(3456));
		assertNull(PreferenceUtil.getStringPref(app, prefs, "com.example.game"));
		// The other package's entry survives, so the receiver removes only the key of the
		// installed package.
		assertEquals("7|android", PreferenceUtil.getStringPref(app, prefs, "com.example.other"));
	}

	@Test
	public void aRemovalOrAPackageNotDownloadedHereChangesNothing() {
		String prefs = app.getString(AppResources.StringResources.installprefer);
		PreferenceUtil.putStringPref(app, prefs, "com.example.game", "123456|android");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(3456, new Notification());

		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.unknown");

		// One notification still posted and the entry unchanged show that neither broadcast
		// touched them.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("123456|android", PreferenceUtil.getStringPref(app, prefs, "com.example.game"));
	}
}
