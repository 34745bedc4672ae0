/*
 * Drives the friend-import screen with two content providers standing in for the phone's contacts
 * and its SIM. The phone book answers contacts queries with three people, and answers number
 * lookups by the contact id at the end of the selection. The SIM answers any query with one entry.
 * The list labels each row 添加, 邀请 or 已添加 according to the server's accounts and the importer's
 * follows. Tapping an invite row leads to the detail screen, whose button starts an SMS intent.
 * Opened signed out, the screen shows a not-logged-in dialog.
 */
package com.allavel.user.friends;

import static com.allavel.user.message.MessageTestSupport.follow;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.user.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Friends from the phone book and the SIM: which have accounts, which to invite. */
@RunWith(RobolectricTestRunner.class)
public class AdFriend4SMSListActivityTest {

	/** The phone book: three people, the third without a number. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * A uri whose first path segment is contacts gets the people. Any other uri is taken as a
		 * number lookup, and the selection's ending picks the row: " 1" gives a dashed number, "
		 * 2" a plain one, and anything else, as for person 3, gives an empty cursor.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if ("contacts".equals(uri.getPathSegments().get(0))) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				c.addRow(new Object[] { 1, "张三", 1 });
				c.addRow(new Object[] { 2, "李四", 1 });
				// has_phone_number is 0 here, and the three rows asserted below are the two others
				// plus the SIM entry 王五.
				c.addRow(new Object[] { 3, "赵六", 0 });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "contact_id", "data1" });
			if (selection.endsWith(" 1")) {
				// The dashed form is kept as written; the assertions below still expect this
				// contact's row to read 添加.
				c.addRow(new Object[] { 1, "139-0000-0001" });
			} else if (selection.endsWith(" 2")) {
				c.addRow(new Object[] { 2, "13811112222" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The SIM card's numbers. */
	public static class Sim extends PhoneBook {
		/**
		 * Ignores uri and selection, so every query on the icc authority yields the one SIM entry.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "name", "number" });
			c.addRow(new Object[] { "王五", "13900000002" });
			return c;
		}
	}

	/**
	 * Plain activity used as the Context for logins and for the intents that open the screens.
	 */
	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Registering under com.android.contacts and icc sends the screen's contact and SIM
		// queries to the two classes above.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(Sim.class, "icc");
		TelephonyManager tm = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM is reported ready before any test opens the screen, and the SIM entry 王五 is
		// expected among the rows.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	/**
	 * Builds the row from the adapter with no convert view, so the text reflects the adapter's
	 * current items rather than any row laid out on screen.
	 */
	static String text(AdFriend4SMSListActivity screen, int position, int id) {
		View row = screen.getListView().getAdapter().getView(position, null, screen.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sortsTheContactsIntoAddInviteAndAdded() throws Exception {
		serverUser("friends-import@example.com", "");
		// SearchUserActivityTest finds 丽丽 by 13900000002, the SIM number. Following lili
		// beforehand is what makes the SIM row 王五 read 已添加.
		follow("friends-import@example.com", "lili@example.com");
		loggedIn(host, "friends-import@example.com");

		final AdFriend4SMSListActivity screen = Robolectric.buildActivity(AdFriend4SMSListActivity.class,
				new Intent(host, AdFriend4SMSListActivity.class)).setup().get();
		// The list fills in the background. The wait needs an adapter, all three rows, and a
		// non-empty status on the first row, so no row is read before its status is set.
		waitUntil(() -> screen.getListView().getAdapter() != null && screen.getListView().getAdapter().getCount() == 3
				&& ((FriendInfo) screen.getListView().getAdapter().getItem(0)).getStatus().length() > 0);
		assertEquals("张三", text(screen, 0, AppResources.IdResources.txtName));
		assertEquals("添加", text(screen, 0, AppResources.IdResources.txtstatus));
		assertEquals("李四", text(screen, 1, AppResources.IdResources.txtName));
		assertEquals("邀请", text(screen, 1, AppResources.IdResources.txtstatus));
		assertEquals("王五", text(screen, 2, AppResources.IdResources.txtName));
		assertEquals("已添加", text(screen, 2, AppResources.IdResources.txtstatus));

		// a contact without an account gets an SMS invitation
		shadowOf(screen.getListView()).performItemClick(1);
		// The click only records the started intent; the detail screen is built from that intent
		// by hand.
		AddFriendDetailActivity detail = Robolectric.buildActivity(AddFriendDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		detail.findViewById(AppResources.IdResources.btnAddF).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes to 李四's plain number from the phone book.
		assertEquals("sms:13811112222", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(detail.getString(AppResources.StringResources.app_download_url)));
	}

	@Test
	public void withoutALoginItAsksToLogIn() {
		// Clears the shared UserService name so the screen opens signed out.
		UserService.getInstance().setUsername(null);
		Robolectric.buildActivity(AdFriend4SMSListActivity.class, new Intent(host, AdFriend4SMSListActivity.class)).setup();
		// The latest AlertDialog is the one the screen raised during setup, and its title must be
		// not_login_str.
		assertEquals(host.getString(AppResources.StringResources.not_login_str),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
