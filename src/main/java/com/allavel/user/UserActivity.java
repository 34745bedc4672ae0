/*
 * Builds the account screen from the UserService singleton. onCreate wires each row to its click
 * listener and tags the binding and follow rows with their share type. refreshViews runs on every
 * resume and after a Sina bind, and fills in the names, counts, photo and bound state of each
 * share. Dialog 1 shows the sync actions and records the checked ones in selectedShares. Sina
 * binding runs from WeiboAuthCallback through WeiboBindTask under a TaskRunner, and
 * WeiboBindResultHandler redraws the screen. queryADNPhones turns SIM contacts into JSON text.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.common.task.TaskRunner;
import com.allavel.common.task.TaskWorker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帐号：用户信息、分享绑定、关注、好友、消息、同步设置和注销
 */
public class UserActivity extends BaseActivity {

	static String TAG = "UserActivity";

	/**
	 * Static, so the last token made by WeiboAuthCallback outlives this activity instance and is
	 * shared by all instances.
	 */
	static com.weibo.sdk.android.a_2 accessToken;

	Activity activity;
	com.weibo.sdk.android.b_2 weibo;
	com.weibo.sdk.android.sso.SsoHandler ssoHandler;
	ShareItem shareInfo;
	/**
	 * Keys are sync action numbers as text, such as "2"; the values are empty, so only the keys
	 * matter. onCreateDialog clears and refills it each time dialog 1 is built.
	 */
	Map<String, String> selectedShares = new HashMap<String, String>();
	Handler syncHandler = new PhoneDisplayHandler(this);
	Handler handler = new UserActivityHandler(this);

	/** Share type and the ids of its binding row, text and icon, with the bound and unbound icons. */
	private static final int[][] BINDING_ROWS = {
			{ 1, AppResources.IdResources.rlayoutSina_binding, AppResources.IdResources.tvSina_Binding,
					AppResources.IdResources.tvSina_BindingPic, AppResources.DrawableResources.sina,
					AppResources.DrawableResources.sina_light },
			{ 2, AppResources.IdResources.rlayoutQQ_binding, AppResources.IdResources.tvQQ_Binding,
					AppResources.IdResources.tvQQ_BindingPic, AppResources.DrawableResources.qq,
					AppResources.DrawableResources.qq_light },
			{ 3, AppResources.IdResources.rlayoutkaixin_binding, AppResources.IdResources.tvkaixin_Binding,
					AppResources.IdResources.tvkaixin_BindingPic, AppResources.DrawableResources.kaixin,
					AppResources.DrawableResources.kaixin_light },
			{ 4, AppResources.IdResources.rlayoutrenren_binding, AppResources.IdResources.tvrenren_Binding,
					AppResources.IdResources.tvrenren_BindingPic, AppResources.DrawableResources.renren,
					AppResources.DrawableResources.renren_light },
			{ 5, AppResources.IdResources.rlayoutQQzone_binding, AppResources.IdResources.tvqqzone_Binding,
					AppResources.IdResources.tvqqzone_BindingPic, AppResources.DrawableResources.qqzone,
					AppResources.DrawableResources.qqroom_light } };

	/**
	 * Share type and the id of its follow row; only types 1 to 3 have such a row.
	 */
	private static final int[][] ATTENTION_ROWS = {
			{ 1, AppResources.IdResources.rlayoutSina_attention },
			{ 2, AppResources.IdResources.rlayoutQQ_attention },
			{ 3, AppResources.IdResources.rlayoutkaixin_attention } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.user);
		super.onCreate(savedInstanceState);
		activity = this;

		weibo = com.weibo.sdk.android.b_2.a("YOUR_WEIBO_APP_KEY", "http://www.videoapp.example");

		UserService shareMgr = UserService.getInstance();

		setClick(AppResources.IdResources.title_back, new FinishClickListener(this));
		setClick(AppResources.IdResources.rlayouthead, new ModifyUserClickListener(this));
		setClick(AppResources.IdResources.rlayoutunbindsms, new BindPhoneClickListener(this, shareMgr));
		setClick(AppResources.IdResources.rlayoutmyattention, new SelectFriendClickListener(this));
		setClick(AppResources.IdResources.rlayoutmyfans, new FansClickListener(this));
		setClick(AppResources.IdResources.rlayoutmymessage, new MessageListClickListener(this));
		setClick(AppResources.IdResources.rlayoutadd, new FriendSourceClickListener(this));
		setClick(AppResources.IdResources.rlayoutimportfriend, new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});
		setClick(AppResources.IdResources.rlayoutstr_sync, new ShowDialogClickListener(this));
		setClick(AppResources.IdResources.logout_button, new LogoutClickListener(this));

		View.OnClickListener bindListener = new BindShareClickListener(this);
		// The tag holds the share type as text, such as "3" for the kaixin row, so one
		// BindShareClickListener serves every row. A row missing from the layout is skipped.
		for (int[] row : BINDING_ROWS) {
			View v = findViewById(row[1]);
			if (v != null) {
				v.setTag("" + row[0]);
				v.setOnClickListener(bindListener);
			}
		}
		View.OnClickListener attentionListener = new AttentionShareClickListener(this);
		// Same tagging for the follow rows, which share one AttentionShareClickListener.
		for (int[] row : ATTENTION_ROWS) {
			View v = findViewById(row[1]);
			if (v != null) {
				v.setTag("" + row[0]);
				v.setOnClickListener(attentionListener);
			}
		}
	}

	/**
	 * Sets the listener only when the layout has the view, so a layout lacking a row does not
	 * throw.
	 */
	private void setClick(int id, View.OnClickListener listener) {
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}

	@Override
	protected void onResume() {
		// Refreshing before super.onResume makes each return to this screen show the current
		// names, counts and bound state.
		refreshViews();
		super.onResume();
	}

	void refreshViews() {
		UserService shareMgr = UserService.getInstance();

		TextView textViewLoginName = (TextView) findViewById(AppResources.IdResources.txtLoginname);
		if (textViewLoginName != null) {
			textViewLoginName.setText(shareMgr.getUsername());
		}
		TextView textViewNickname = (TextView) findViewById(AppResources.IdResources.txtNickName);
		if (textViewNickname != null) {
			String nickname = shareMgr.getNickname();
			// A null or empty nickname shows the login name instead.
			textViewNickname.setText(nickname == null || nickname.length() == 0 ? shareMgr.getUsername() : nickname);
		}
		TextView textViewAttention = (TextView) findViewById(AppResources.IdResources.txtAttentionCount);
		if (textViewAttention != null) {
			textViewAttention.setText("关注 " + shareMgr.getAttentionCount());
		}
		TextView textViewFans = (TextView) findViewById(AppResources.IdResources.txtmyfans);
		if (textViewFans != null) {
			textViewFans.setText("粉丝 " + shareMgr.getFansCount());
		}

		ImageView userPic = (ImageView) findViewById(AppResources.IdResources.userPic);
		if (userPic != null) {
			// The default picture is set first. A non-null bitmap from loadBitmapAsync is shown at
			// once, and AvatarImageCallback gets the view for a later result.
			userPic.setImageResource(AppResources.DrawableResources.default_user);
			if (shareMgr.getUserPhoto() != null && shareMgr.getUserPhoto().length() > 0) {
				Bitmap bitmap = ImageLoader.getInstance().loadBitmapAsync(shareMgr.getUserPhoto(),
						new AvatarImageCallback(this, userPic));
				if (bitmap != null) {
					userPic.setImageBitmap(bitmap);
				}
			}
		}

		for (int[] row : BINDING_ROWS) {
			TextView text = (TextView) findViewById(row[2]);
			View pic = findViewById(row[3]);
			String shareName = shareMgr.getShareTypeName(row[0]);
			// A share counts as bound when a token is stored for this type and the current
			// username. For example, a bound type 1 shows "已绑定" plus the share name and the row[4]
			// icon; unbound, it shows "绑定" and row[5].
			boolean bound = shareMgr.hasShareToken(row[0], shareMgr.getUsername(), this);
			if (text != null) {
				text.setText((bound ? "已绑定" : "绑定") + shareName);
			}
			if (pic != null) {
				pic.setBackgroundResource(bound ? row[4] : row[5]);
			}
		}

		// Message 0 goes to PhoneDisplayHandler after every refresh.
		syncHandler.sendEmptyMessage(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1, the sync choice dialog, is built here; other ids go to the base class.
		if (id == 1) {
			String[] items = getResources().getStringArray(AppResources.ArrayResources.str_sync_action_array);
			boolean[] checked = new boolean[items.length];
			selectedShares.clear();
			String syncaction = UserService.getInstance().getSyncAction();
			for (int i = 0; i < items.length; i++) {
				// An item is checked when its 1-based number appears in the saved sync action. For
				// example, "1,3" checks the first and third items and puts keys "1" and "3" in
				// selectedShares; a null action checks nothing.
				checked[i] = syncaction != null && syncaction.indexOf("" + (i + 1)) >= 0;
				if (checked[i]) {
					selectedShares.put("" + (i + 1), "");
				}
			}
			return new AlertDialog.Builder(this)
					.setTitle(AppResources.StringResources.str_sync)
					.setMultiChoiceItems(items, checked, new SyncChoiceListener(this))
					.setPositiveButton(AppResources.StringResources.str_ok, new SyncSettingsClickListener(this))
					.setNegativeButton(AppResources.StringResources.str_cancel, new EmptyDialogListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The SIM contacts under uri as a JSON array of {contactName, phoneNumber}; "[]" when there are
	 * none or they can't be read.
	 */
	String queryADNPhones(String uri) {
		JSONArray phones = new JSONArray();
		Cursor cursor = null;
		try {
			// Each row becomes one object from the name and number columns. A JSONException or
			// RuntimeException ends the loop but keeps the rows already added, and the cursor is
			// closed in every case.
			cursor = getContentResolver().query(Uri.parse(uri), null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				contact.put("contactName", cursor.getString(cursor.getColumnIndex("name")));
				contact.put("phoneNumber", cursor.getString(cursor.getColumnIndex("number")));
				phones.put(contact);
			}
		} catch (JSONException e) {
		} catch (RuntimeException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phones.toString();
	}

	/** Sina single sign-on for binding: the token is bound to the current account. */
	class WeiboAuthCallback implements com.weibo.sdk.android.d_2 {

		@Override
		public void a(Bundle values) {
			// Token, expiry and Sina uid come from the result bundle; the token and expiry go into
			// the static accessToken.
			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			String uid = values.getString("uid");
			accessToken = new com.weibo.sdk.android.a_2(token, expiresIn);
			// The bind task starts only when accessToken.a() returns true; otherwise the callback
			// ends silently.
			if (accessToken.a()) {
				TaskRunner taskRunner = new TaskRunner(activity);
				taskRunner.setMessage("绑定中,请稍等...");
				taskRunner.setWorker(new WeiboBindTask(uid, token, expiresIn));
				taskRunner.setSuccessListener(new WeiboBindResultHandler());
				taskRunner.execute();
			}
		}

		/**
		 * Failure, cancel and the exception callback each end in a long toast with no bind.
		 */
		@Override
		public void a(com.weibo.sdk.android.g e) {
			Toast.makeText(activity, "授权失败 : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void a() {
			Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void a(com.weibo.sdk.android.h e) {
			Toast.makeText(activity, "授权异常 : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	class WeiboBindTask extends TaskWorker {
		final String uid;
		final String token;
		final String expiresIn;

		WeiboBindTask(String uid, String token, String expiresIn) {
			this.uid = uid;
			this.token = token;
			this.expiresIn = expiresIn;
		}

		@Override
		public int doInBackground(Context context, Map<String, Object> params) {
			UserService shareMgr = UserService.getInstance();
			// Binds share type 1 with the uid, token and expiry. The tokens are stored locally
			// under the current username only when the server answers code 1.
			UserResult result = shareMgr.bindShareAccount(1, shareMgr.getShareTypeName(1), uid, null, context,
					token, "", expiresIn);
			if (result.getCode() == 1) {
				shareMgr.saveShareTokens(1, shareMgr.getUsername(), context, token, expiresIn);
			}
			// The result is stored under "UserResult" whatever its code, so WeiboBindResultHandler
			// can show its message; the worker itself returns 0.
			putResult("UserResult", result);
			return 0;
		}
	}

	class WeiboBindResultHandler extends OnSuccessListener {
		@Override
		public void onSuccess(Context context, Map<String, Object> result, Message msg) {
			UserResult userResult = (UserResult) result.get("UserResult");
			Toast.makeText(context, userResult.getMessage(), Toast.LENGTH_SHORT).show();
			// Redrawing turns the Sina row to bound once the tokens were saved.
			refreshViews();
		}
	}
}
