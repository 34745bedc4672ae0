/*
 * Shows the check-in comments for one asset and posts new ones. onCreate builds a VideoAsset from
 * intent extras, stores the first query URL in the static commentsUrl, attaches a footer and an
 * adapter over the comments list, and starts CheckInLoadThread through loadData. showCommentDialog
 * runs CheckInSubmitTask in a TaskRunner. submitComment sends the asset fields, device ids and
 * text to the sign-add URL and returns a result code, and appendComment puts a new comment at the
 * top of the list.
 */
package com.allavel.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.DateUtils;
import com.allavel.common.ImageLoader;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.exchange.info.ExchangeInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInActivity extends BaseListActivity {
	/**
	 * Four of these final codes have no initializer and get 0, 1, 2 and 4 in the constructor, as
	 * Java requires for blank finals.
	 */
	private final int codeEmpty;
	private final int codeLoginNeeded;
	private final int codeOk;
	private final int codeRetry;
	/**
	 * Footer row holding the loading indicator that loadData makes visible.
	 */
	View footerView;
	private final int typeList = 0;
	private final int codeBusy = 3;
	private final int codeError = 5;
	private final int codeTimeout = 6;
	private final int codeNotLogin = 7;
	private final int codeDuplicate = 8;
	private final int codeTooLong = 13;
	private final int typeDetail = 1;
	String loginName = "";
	private final String tag = "CheckInActivity";
	/**
	 * Id of the latest load thread, or -1 before any load has started.
	 */
	long requestId = -1L;
	/**
	 * Static fields outlive each instance: onCreate resets the friend text array, commentsUrl and
	 * adapter, and onResume resets loginState.
	 */
	static String[] friendTextArray = null;
	static String commentsUrl = "";
	VideoAsset assetInfo;
	ExchangeInfo comment;
	private ArrayList<ExchangeInfo> comments;
	static String loginState = "";
	static CheckInActivity.CommentAdapter adapter;
	/**
	 * Stays null until onCreate sets it, and loadData may replace it; view lookups in bindButtons
	 * and showCommentDialog go through it.
	 */
	CheckInActivity context;
	String assetKey = "";

	private final String checkinPackage = "com.allavel.checkin";
	AbsListView.OnScrollListener scrollListener;
	Handler dataHandler;
	Handler messageHandler;

	AdapterView.OnItemClickListener itemClickListener;
	View.OnClickListener submitClickListener;
	Handler postHandler;

	/**
	 * Each listener and handler is created during construction and holds this activity.
	 */
	public CheckInActivity() {
		this.codeOk = 0;

		this.codeLoginNeeded = 1;

		this.codeRetry = 2;

		this.codeEmpty = 4;

		this.context = null;

		this.itemClickListener = new CheckInItemClickListener(this);

		this.submitClickListener = new CheckInSubmitClickListener(this);

		this.scrollListener = new CheckInScrollListener(this);

		this.dataHandler = new CheckInHandler2(this);

		this.postHandler = new CheckInHandler(this);

		this.messageHandler = new CheckInMessageHandler(this);
	}

	/**
	 * Stamps info with today's date as year-month-day and shows a copy of it in the list,
	 * returning true once the adapter is notified. Text that is blank after trimming adds no row
	 * but still returns true. Any exception, such as a null comments list or a null static adapter
	 * when comments is not empty, yields false.
	 */
	boolean appendComment(ExchangeInfo info) {
		boolean flag = false;
		try {
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			String today = DateUtils.format(date, "yyyy-MM-dd");
			info.setTime(today);
			if ((this.comments == null) || (this.comments.size() <= 0)
					|| (adapter.getCount() <= 0)) {
				// no comments shown yet: rebuild the adapter around the list
				if (info.getText().trim().length() > 0) {
					ExchangeInfo newComment = new ExchangeInfo();
					newComment.setKey(info.getSex());
					newComment.setUserName(info.getUserName());
					newComment.setAssetType(info.getAssetCode());
					newComment.setText(info.getText());
					newComment.setTime(info.getKey());
					this.comments.add(newComment);
				}
				setListAdapter(new CheckInActivity.CommentAdapter(this,
						AppResources.LayoutResources.checkindialog, this.comments));
				// Points the static adapter at the one just installed; later calls use it in the
				// else branch.
				adapter = (CheckInActivity.CommentAdapter) getListAdapter();
			} else {
				// With rows already shown, the copy goes in at position 0 of the shared list, so
				// the newest comment comes first.
				if (info.getText().trim().length() > 0) {
					ExchangeInfo newComment = new ExchangeInfo();
					newComment.setKey(info.getSex());
					newComment.setUserName(info.getUserName());
					newComment.setAssetType(info.getAssetCode());
					newComment.setText(info.getText());
					newComment.setTime(info.getKey());
					AppLog.logErrorMessage("dev", "-----check--" + newComment.getNickName());
					adapter.insertComment(0, newComment);
				}
			}
			adapter.notifyDataSetChanged();

			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Static entry point that forwards to the instance method for callers holding only the
	 * activity.
	 */
	static boolean appendComment(CheckInActivity activity, ExchangeInfo info) {
		return activity.appendComment(info);
	}

	/**
	 * Takes the typed text from the content field, or an empty string when the field is missing.
	 * It runs CheckInSubmitTask with that text in a TaskRunner that shows a waiting message and
	 * reports to the success and error listeners.
	 */
	final void showCommentDialog() {
		EditText contentEdit = (EditText) this.context
				.findViewById(AppResources.IdResources.checkin_content);
		String content = "";
		if (contentEdit != null) {
			Editable editable = contentEdit.getText();
			content = editable.toString();
		}
		TaskRunner taskRunner = new TaskRunner(this);
		taskRunner.setMessage("正在评论中,请稍等...");
		taskRunner.setWorker(new CheckInSubmitTask(this, content));
		taskRunner.setSuccessListener(new CheckInResultHandler(this));
		taskRunner.setErrorListener(new CheckInErrorCallback(this));
		taskRunner.execute();
	}

	/**
	 * Returns 4 without any request when userName is null or blank, and 1 when asset is null;
	 * otherwise it returns requestResultCode's code. Any exception is swallowed and leaves 1.
	 */
	public int submitComment(VideoAsset asset, String userName,
			String commentText) {
		int result = 1;
		StringBuffer buffer = new StringBuffer();
		Map<String, Object> params = new HashMap<>();
		StringBuffer urlBuffer = buffer.append(AppConfig.signAddUrl);
		CheckInMethods checkInMethods = CheckInMethods.getInstance();
		try {
			if ((userName != null) && (!"".equals(userName.trim()))) {
				if (asset != null) {
					// A new comment object collects the same asset ids, type, code, user name,
					// text and key that are sent.
					this.comment = new ExchangeInfo();
					// Ids below zero are left out of both the request and the comment.
					if (asset.getAssetId() >= 0L) {
						params.put("assetid", asset.getAssetId());
						this.comment.setAssetId(asset.getAssetId());
					}
					if (asset.getItemId() >= 0L) {
						params.put("itemid", asset.getItemId());
						this.comment.setItemId(asset.getItemId());
					}
					if (!"".equals(asset.getAssetType().trim()) && asset.getAssetType() != null) {
						params.put("assettype", asset.getAssetType().trim());
						this.comment.setAssetType(asset.getAssetType().trim());
					}
					if (!"".equals(asset.getDescription().trim()) && asset.getDescription() != null) {
						params.put("assetcode", asset.getDescription().trim());
						this.comment.setAssetCode(asset.getDescription().trim());
					}
					if (!"".equals(userName.trim()) && userName != null) {
						// The user name, asset name and comment text are URL-encoded for the
						// request, while the comment keeps them unencoded.
						params.put("username", URLEncoder.encode(userName.trim()));
						this.comment.setUserName(userName);
					}
					if (!"".equals(asset.getAssetName().trim()) && asset.getAssetName() != null) {
						params.put("assetname", URLEncoder.encode(asset.getAssetName().trim()));
					}
					if (!"".equals(commentText.trim()) && commentText != null) {
						params.put("text_comments", URLEncoder.encode(commentText));
						this.comment.setText(commentText);
					}
					// The MAC address and device id are added only when they are not null.
					String macAddress = checkInMethods.getMacAddress2(this.context);
					String deviceId = checkInMethods.getDeviceId2(this.context);
					if (macAddress != null) {
						params.put("mac", macAddress);
					}
					if (deviceId != null) {
						params.put("deviceid", deviceId);
					}
					if (!"".equals(asset.getKey()) && asset != null) {
						this.comment.setKey(asset.getKey().trim());
					}
					result = CheckInMethods.getInstance().requestResultCode(
							urlBuffer.toString(), params);
				}
			} else {
				result = 4;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Replaces the comments field with a new list filled in array order and returns it. On
	 * JSONException the partly filled list stays in the field and null is returned; other runtime
	 * exceptions are not caught here.
	 */
	public ArrayList<ExchangeInfo> parseComments(JSONArray jsonArray) {
		ArrayList<ExchangeInfo> result = null;
		try {
			this.comments = new ArrayList<>();
			CheckInMethods checkInMethods = CheckInMethods.getInstance();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				ExchangeInfo info = new ExchangeInfo();
				// The cut ends two characters past the last hyphen, so a year-month-day value
				// followed by a time keeps the date through the two-digit day. With no hyphen,
				// lastIndexOf gives -1 and only the first two characters remain.
				String createTime = checkInMethods.getJsonString(jsonObject, "createtime");
				// keep the date part up to the day
				String day = createTime.substring(0, createTime.lastIndexOf("-") + 3);
				info.setUserName(checkInMethods.getJsonString(jsonObject, "username"));
				info.setTime(day);
				info.setText(checkInMethods.getJsonString(jsonObject, "text_comments"));
				info.setId(StringUtils3.toInt(checkInMethods.getJsonString(jsonObject, "id"), 0));
				info.setUserPhoto(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "userphoto"), ""));
				info.setSex(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "sex"), ""));
				info.setArea(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "area"), ""));
				info.setNickName(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "nickName"), ""));
				info.setSignature(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "signature"), ""));
				info.setProfession(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "profession"), ""));
				info.setBirthday(StringUtils3.orDefault(checkInMethods.getJsonString(jsonObject, "birthday"), ""));
				this.comments.add(info);
			}
			result = this.comments;
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Needs context set first; onCreate assigns it before calling this.
	 */
	public void bindButtons() {
		// Both views must exist in the layout, since their listeners are set without a null check.
		Button submitButton = (Button) this.context
				.findViewById(AppResources.IdResources.checkin_submitbtn);
		ImageView hideView = (ImageView) this.context
				.findViewById(AppResources.IdResources.hideconent);
		submitButton.setOnClickListener(this.submitClickListener);
		hideView.setOnClickListener(new HideLayoutClickListener(this));
	}

	/**
	 * The context argument must be a CheckInActivity and replaces the context field. Shows the
	 * footer's loading view, then starts CommentLoadThread.
	 */
	protected void loadData(boolean refresh, Context context) {
		this.context = (CheckInActivity) context;
		footerView.findViewById(
				AppResources.IdResources.listLoading).setVisibility(
				View.VISIBLE);
		Thread thread = new CheckInLoadThread(this, refresh);
		// The id is stored before start, so requestId already names this load when the thread
		// begins running.
		this.requestId = thread.getId();
		thread.start();
		Log.v("CheckInActivity", "end getData ....");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(AppResources.LayoutResources.checkindialog);
		super.onCreate(bundle);

		// The adapter built below wraps this same list object, so rows added to it show in the
		// list.
		this.comments = new ArrayList<>();
		this.comment = null;
		// Clears any adapter a previous instance left in the static field.
		adapter = null;
		this.context = this;
		CheckInMethods checkInMethods = CheckInMethods.getInstance();

		friendTextArray = this.context.getResources().getStringArray(
				AppResources.ArrayResources.friend_text_array);

		this.footerView = View.inflate(this.context,
				AppResources.LayoutResources.listfooter, null);
		// The footer is added before setListAdapter, which older ListView versions require for
		// footer views.
		getListView().setFooterDividersEnabled(false);
		getListView().addFooterView(this.footerView);

		// Missing numeric extras default to 0, and missing string extras come back null.
		long itemId = getIntent().getLongExtra("itemid", 0L);
		long assetId = getIntent().getLongExtra("assetid", 0L);
		String assetName = getIntent().getStringExtra("assetname");
		String assetCode = getIntent().getStringExtra("assetcode");
		String assetType = getIntent().getStringExtra("assettype");
		String bigImageUrl = getIntent().getStringExtra("bigimageurl");
		this.assetKey = getIntent().getStringExtra("assetKey");
		this.loginName = checkInMethods.getUserName(this.context);
		this.assetInfo = new VideoAsset();
		this.assetInfo.setItemId(itemId);
		this.assetInfo.setAssetId(assetId);
		this.assetInfo.setAssetName(assetName);
		this.assetInfo.setDescription(assetCode);
		this.assetInfo.setAssetType(assetType);
		this.assetInfo.setOplusPhoto(bigImageUrl);
		this.assetInfo.setKey(this.assetKey);

		// The first query is built with 0 and 20 for this asset, and its URL is kept in the static
		// commentsUrl.
		String queryUrl = checkInMethods.buildQueryUrl(AppConfig.signFindUrl,
				this.assetInfo, 0, 20);
		commentsUrl = null;
		commentsUrl = queryUrl;

		setListAdapter(new CheckInActivity().new CommentAdapter(this,
				AppResources.LayoutResources.checkindialog, this.comments));

		getListView().setOnScrollListener(this.scrollListener);

		// The load starts after the adapter and scroll listener are set; passing this keeps
		// context on this activity.
		loadData(true, this.context);
		bindButtons();
		getListView().setOnItemClickListener(this.itemClickListener);
		Button backButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new FinishOnClickListener(this));
		}
		TextView titleView = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (titleView != null) {
			// Caps the title at 320 pixels before showing the asset name.
			titleView.setMaxWidth(320);
			titleView.setText(assetName);
		}
	}

	@Override
	protected void onResume() {
		// Resets loginState and re-reads the user name only when the stored one is blank, so a
		// name that became available while the activity was away is picked up on return.
		Log.v("CheckInActivity", "---------onResume---------------");
		loginState = "";
		if ("".equals(this.loginName.trim()) || this.loginName == null) {
			this.loginName = CheckInMethods.getInstance().getUserName(this.context);
		}
		Log.v("CheckInActivity", "LoginName = " + this.loginName);

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The static adapter is cleared only when it was built for this activity, so one belonging
		// to another instance is left in place.
		if ((adapter != null) && (adapter.context == this)) {
			adapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Array adapter over the list object passed in; getCount, getItem and add are redirected to
	 * that list, so rows come straight from items.
	 */
	class CommentAdapter extends ArrayAdapter {
		private final ImageLoader imageLoader = ImageLoader.getInstance();
		private List<ExchangeInfo> items;

		Context context;

		public CommentAdapter(Context context,
				int resource, List<ExchangeInfo> items) {
			super(context, resource, items);
			this.items = items;
			this.context = context;
		}

		public ExchangeInfo getComment(int position) {
			return this.items.get(position);
		}

		public void insertComment(int position,
				ExchangeInfo info) {
			this.items.add(position, info);
		}

		public void addComment(ExchangeInfo info) {
			// A null list is replaced here by a new one, which is no longer the list the caller
			// passed in.
			if (this.items == null) {
				this.items = new ArrayList<>();
			}
			this.items.add(info);
		}

		@Override
		public void add(Object object) {
			addComment((ExchangeInfo) object);
		}

		public void replaceComment(int position,
				ExchangeInfo info) {
			this.items.set(position, info);
		}

		@Override
		public int getCount() {
			int count = 0;
			if (this.items != null) {
				count = this.items.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getComment(position);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused, and a new one is inflated from checkin_listview only
			// when none is given.
			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(
						AppResources.LayoutResources.checkin_listview, null);
			}
			ExchangeInfo info = this.items.get(position);
			if (info != null) {
				TextView nameView = (TextView) view
						.findViewById(AppResources.IdResources.unametx);
				if (nameView != null) {
					nameView.setText(info.getUserName().trim());
				}
				TextView timeView = (TextView) view
						.findViewById(AppResources.IdResources.checkincreatetime);
				if (timeView != null) {
					timeView.setText(info.getKey());
				}
				TextView textView = (TextView) view
						.findViewById(AppResources.IdResources.text_comments);
				if (textView != null) {
					textView.setText(info.getText());
				}

				ImageView sexView = (ImageView) view
						.findViewById(AppResources.IdResources.usersex);
				// The icon and tag are cleared first so a recycled row does not keep the previous
				// comment's icon.
				if (sexView != null) {
					sexView.setImageDrawable(null);
					sexView.setTag(null);
				}
				// The icon is picked by whether the profession text contains the female character,
				// then the male one; otherwise it stays empty.
				if ((sexView != null)
						&& (info != null)
						&& (info.getProfession() != null)
						&& (info.getProfession().contains("女"))) {
					sexView.setImageDrawable(view.getResources()
							.getDrawable(AppResources.DrawableResources.wman1));
				} else if ((sexView != null)
						&& (info != null)
						&& (info.getProfession() != null)
						&& (info.getProfession().contains("男"))) {
					sexView.setImageDrawable(view.getResources()
							.getDrawable(AppResources.DrawableResources.man1));
				}

				ImageView photoView = (ImageView) view
						.findViewById(AppResources.IdResources.userphoto);
				// The default picture and its resource-id tag are set first. They are replaced by
				// the URL tag only when a photo URL exists; a blank URL or the literal text null
				// keeps the default.
				if (photoView != null) {
					photoView.setImageResource(AppResources.DrawableResources.default_user);
					photoView.setTag(Integer.valueOf(AppResources.DrawableResources.default_user));
				}
				if ((photoView != null)
						&& (info.getPhotoUrl() != null)
						&& (info.getPhotoUrl().trim().length() > 0)
						&& !"null".equals(info.getPhotoUrl().trim())) {
					photoView.setImageResource(AppResources.DrawableResources.default_user);
					// the tag lets the loader callback find this view again
					photoView.setTag(info.getPhotoUrl());
					try {
						// A bitmap returned right away is shown at once; otherwise
						// ListImageCallback, given this adapter, handles the later load. Load
						// errors are swallowed and leave the default picture.
						Bitmap bitmap = this.imageLoader.loadBitmapAsync(
								info.getPhotoUrl(), new ListImageCallback(this));
						if (bitmap != null)
							photoView.setImageBitmap(bitmap);
					} catch (Exception e) {
					}
				}
			}
			return view;
		}
	}
}
