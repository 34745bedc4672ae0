/*
 * Builds a JSON list of the device's contacts and starts the background tasks that load and sync
 * them for the signed-in user. onCreate sets up the title and back button, then either shows a
 * not-logged-in dialog or calls loadContacts, which runs ReadContactsTask under a TaskRunner with
 * ContactsListCallback on success; syncContacts wires SubmitFriendsTask to FriendListCallback the
 * same way. readContacts reads the provider chosen by the SDK level and adds SIM entries when the
 * SIM is ready. It depends on contactsUri and phonesUri having been set by initContactUris.
 * ContactAdapter draws each FriendInfo row by its status, and tapping a row opens
 * AddFriendDetailActivity.
 */
package com.allavel.user.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFriend4SMSListActivity extends BaseListActivity {
	Activity activity;
	private String TAG = "AdFriend4SMSListActivity";

	// 联系人Uris
	Uri contactsUri = null;
	/**
	 * Both Uris stay null until initContactUris runs; phonesUri is only set on SDK 5 and later,
	 * where readContacts queries it for each contact that has a phone number.
	 */
	Uri phonesUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.importfriend_list);
		super.onCreate(savedInstanceState);
		activity = AdFriend4SMSListActivity.this;
		TextView titleTextView = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (titleTextView != null) {
			titleTextView.setText("从通讯录添加好友");
		}

		Button logout_back_button = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if (logout_back_button != null) {
			logout_back_button.setOnClickListener(new CloseClickListener(
					AdFriend4SMSListActivity.this));
		}

		String username = UserService.getInstance().getUsername();
		// A null, empty or all-whitespace username counts as not logged in: OK goes to
		// SyncDialogListener, Cancel goes to FinishDialogListener, and no contacts are loaded.
		if (username == null || username.trim().length() <= 0) {
			// 没有登陆，弹出提示
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AdFriend4SMSListActivity.this);
			builder.setTitle(getString(AppResources.StringResources.not_login_str))
					.setPositiveButton(AppResources.StringResources.alert_dialog_ok,
							new SyncDialogListener(this))
					.setNegativeButton(AppResources.StringResources.alert_dialog_cancel,
							new FinishDialogListener(this)).create().show();
		} else {
			// 加载联系人列表
			loadContacts(username);
		}

	}

	// 获取SIM卡状态
	private int getSimState3() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns one of the TelephonyManager SIM_STATE constants; readContacts only reads SIM
		// entries when this is SIM_STATE_READY.
		return tm.getSimState();
	}

	/* 加载联系人列表
	 */
	private void loadContacts(final String username) {
		// All three handlers are attached before execute; username is passed only to
		// ContactsListCallback, not to the reading worker.
		TaskRunner taskRunner = new TaskRunner(this);
		taskRunner.setMessage("加载中，请稍等…");
		taskRunner.setWorker(new ReadContactsTask(this));
		taskRunner.setSuccessListener(new ContactsListCallback(this, username));
		taskRunner.setErrorListener(new EmptyErrorCallback(this));
		taskRunner.execute();
	}

	/*
	 * 与服务器同步
	 * 
	 */
	final void syncContacts(String username, String friendjson) {
		// Uploads friendjson for username through SubmitFriendsTask; the success result goes to
		// FriendListCallback and errors go to ErrorIgnoreCallback.
		TaskRunner taskRunner = new TaskRunner(this);
		taskRunner.setMessage("同步服务器…");
		taskRunner.setWorker(new SubmitFriendsTask(this, username, friendjson));
		taskRunner.setSuccessListener(new FriendListCallback(this));
		taskRunner.setErrorListener(new ErrorIgnoreCallback(this));
		taskRunner.execute();

	}

	/*
	 * 读取通讯录的所有联系人
	 * 
	 */

	final String readContacts(String fileLocation) {
		// Holds one JSON object per contact, first from the contacts provider and then from the
		// SIM; its string form is returned, for example
		// [{"contactName":"A","phoneNumber":"111,222,","loginName":""}], or [] when nothing is
		// read.
		JSONArray contactsJSONArray = new JSONArray();
		// SDK is a string; it is converted to an int, and 5 or above selects the ContactsContract
		// path, while anything else selects the legacy Contacts.People path.
		if (Build.VERSION.SDK != null
				&& StringUtils3.toInt(Build.VERSION.SDK, 0) >= 5) {
			Cursor contactsCursor = null;
			// Any exception in this branch is swallowed, so the contacts gathered up to that point
			// are still returned.
			try {
				contactsCursor = getContentResolver().query(contactsUri, null,
						null, null, null);

				if (contactsCursor.moveToFirst()) {

					int idColumn = contactsCursor
							.getColumnIndex(ContactsContract.Contacts._ID);
					int displayNameColumn = contactsCursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

					do {
						// Get the field values
						String contactId = contactsCursor.getString(idColumn);
						String displayName = contactsCursor
								.getString(displayNameColumn);
						String phoneNumber = "";
						// Get all phone numbers.
						int numberIdx = contactsCursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
						// HAS_PHONE_NUMBER above zero means the Phone table is queried for rows
						// with this CONTACT_ID.
						boolean hasNumber = contactsCursor.getInt(numberIdx) > 0;
						Cursor phoneCursor;
						if (hasNumber) {
							phoneCursor = getContentResolver().query(phonesUri,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactId, null, null);
							if (phoneCursor.moveToFirst()) {
								int phoneNumberIdx = phoneCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

								do {
									// Each number gets a trailing comma, so numbers 111 and 222
									// give "111,222,"; a contact with no number keeps "".
									phoneNumber += phoneCursor
											.getString(phoneNumberIdx) + ",";
								} while (phoneCursor.moveToNext());
							}
							phoneCursor.close();
						}

						// A JSONException drops only this contact; loginName is always sent empty
						// from here.
						try {
							JSONObject contactJSONObject = new JSONObject();
							contactJSONObject.put("contactName", displayName);
							contactJSONObject.put("phoneNumber", phoneNumber);
							contactJSONObject.put("loginName", "");
							contactsJSONArray.put(contactJSONObject);
						} catch (JSONException ex) {
							// ignore...
						}
					} while (contactsCursor.moveToNext());
				}
			} catch (Exception e) {
				// ignored
			} finally {
				if (contactsCursor != null) {
					contactsCursor.close();
				}
			}
		} else {
			Cursor contactsCursor = null;
			try {
				// The legacy projection asks only for id, name and primary number, so each person
				// yields one number with no trailing comma.
				String[] projection = new String[] { Contacts.People._ID,
						Contacts.People.NAME, Contacts.People.NUMBER, };

				contactsCursor = getContentResolver().query(contactsUri,
						projection, null, null, null);

				if (contactsCursor.moveToFirst()) {
					int nameColumn = contactsCursor
							.getColumnIndex(Contacts.People.NAME);
					int phoneColumn = contactsCursor
							.getColumnIndex(Contacts.People.NUMBER);
					do {
						String contactName = "";
						String phoneNumber = "";
						// A per-row exception skips only that person; an exception from the query
						// itself is not caught and leaves the method after finally closes the
						// cursor.
						try {
							JSONObject contactJSONObject = new JSONObject();
							contactName = contactsCursor.getString(nameColumn);
							phoneNumber = contactsCursor.getString(phoneColumn);
							contactJSONObject.put("contactName", contactName);
							contactJSONObject.put("phoneNumber", phoneNumber);
							contactJSONObject.put("loginName", "");
							contactsJSONArray.put(contactJSONObject);
						} catch (Exception ex) {
							// ignore...
						}
					} while (contactsCursor.moveToNext());
				}
			} finally {
				if (contactsCursor != null) {
					contactsCursor.close();
				}
			}
		}
		// SIM entries are only added when the SIM state is READY; fileLocation must be a Uri
		// string whose rows have name and number columns.
		if (getSimState3() == TelephonyManager.SIM_STATE_READY) {// 判断sim卡是否存在
			Intent resIntent = new Intent();

			Uri mUri = Uri.parse(fileLocation);
			resIntent.setData(mUri);
			Uri result = resIntent.getData();

			Cursor pCur1 = getContentResolver().query(result, null, null, null,
					null);
			// A null cursor skips the SIM step; otherwise rows are read from the start with
			// moveToNext.
			if (pCur1 != null) {
				try {
					while (pCur1.moveToNext()) {
						String number = "";
						String name = "";
						try {
							name = pCur1
									.getString(pCur1
											.getColumnIndex("name"));// 条目名称
							number = pCur1
									.getString(pCur1
											.getColumnIndex("number"));
							JSONObject contactJSONObject = new JSONObject();
							contactJSONObject.put("contactName", name);
							contactJSONObject.put("phoneNumber", number);
							// SIM entries carry no loginName key, unlike provider entries.
							contactsJSONArray.put(contactJSONObject);
						} catch (JSONException ex) {
							// ignore...
						}
						
					}
				} finally {
					if (pCur1 != null)
						pCur1.close();
				}
			}

		}
		return contactsJSONArray.toString();
	}

	/*
	 * 为了向下兼容，初始化contactsUri和phonesUri时采用反射机制。
	 */
	public void initContactUris(Context context) {
		// 判断SKD版本号
		// android.provider.ContactsContract - SDK >= 5
		// android.provider.Contacts - SDK < 5
		if (new Integer(Build.VERSION.SDK).intValue() >= 5) {
			// SDK 5 and later look up both CONTENT_URI fields by reflection; older SDKs set only
			// contactsUri, which is all the legacy path in readContacts uses. Build.VERSION.SDK is
			// parsed with Integer, so a non-numeric value throws here.
			try {
				Class<?> c = Class
						.forName("android.provider.ContactsContract$Contacts");
				contactsUri = (Uri) c.getField("CONTENT_URI").get(c);
				c = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
				phonesUri = (Uri) c.getField("CONTENT_URI").get(c);
			} catch (Throwable t) {
				// A reflection failure is logged and leaves the Uri fields as they were.
				AppLog.logError("PickDemo",
						"Exception when determining CONTENT_URI", t);
			}
		} else {
			contactsUri = android.provider.Contacts.People.CONTENT_URI;
		}
	}

	/**
	 * Adapter over the FriendInfo list; items is the same list given to the superclass, so
	 * position indexes both.
	 */
	class ContactAdapter extends ArrayAdapter<FriendInfo> {

		private ArrayList<FriendInfo> items;

		public ContactAdapter(Context context, int textViewResourceId,
				ArrayList<FriendInfo> friends) {
			super(context, textViewResourceId, friends);
			this.items = friends;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A row is inflated only when there is no convertView to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(AppResources.LayoutResources.friend4sms_row, null);
			}
			FriendInfo o = items.get(position);

			TextView tt = (TextView) v.findViewById(AppResources.IdResources.txtName);

			if (tt != null) {
				tt.setText(o.getContactName());
			}
			tt = (TextView) v.findViewById(AppResources.IdResources.txtstatus);
			if (tt != null) {
				// The left icon is cleared first because a reused row may still show the insert1
				// icon from a status "1" row.
				tt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Status "0" shows an invite label, "1" an add label with an icon, "2" an
				// already-added label, and any other value empty text; getStatus must not return
				// null.
				if (o.getStatus().equals("0")) {
					tt.setText("邀请");
					tt.setTextColor(getResources().getColor(
							AppResources.ColorResources.solid_blue));
				} else if (o.getStatus().equals("1")) {
					tt.setText("添加");
					tt.setTextColor(getResources().getColor(
							AppResources.ColorResources.bad_vote_color));
					tt.setCompoundDrawablesWithIntrinsicBounds(
							AppResources.DrawableResources.insert1, 0, 0, 0);
				} else if (o.getStatus().equals("2")) {
					tt.setText("已添加");
					tt.setTextColor(getResources().getColor(
							AppResources.ColorResources.background));
				} else {
					tt.setText("");
				}
			}

			return v;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The clicked FriendInfo is passed whole under the addfriend extra, so FriendInfo must be
		// Serializable or Parcelable.
		FriendInfo o = (FriendInfo) getListView().getAdapter().getItem(position);
		Intent mIntent = new Intent();
		mIntent.setClass(this, AddFriendDetailActivity.class);
		mIntent.putExtra("addfriend", o);
		startActivity(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
