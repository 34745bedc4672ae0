/*
 * Drives a paged list through CommonListActivity. onCreate picks follows or fans and starts the
 * first load, and createPageData fetches and parses one page. onLoadStart and onDataLoaded switch
 * the loading panel between progress, a network error with a retry button, an empty message, and
 * hidden. loadFailed carries the outcome from createPageData to onDataLoaded. Requests and replies
 * travel as JSON in ResponseDecoder's Base64 form; each row shows a name and photo, and a click
 * passes every field on to FriendDetailActivity.
 */
package com.allavel.user.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.PageData;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;
import com.allavel.ustvapp.FriendDetailActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users the logged-in user follows, or with the "type" extra "sel_fans" the users who follow
 * him. Pages of 20 come from the friend service; a row opens the user's page.
 */
public class UserFriendListActivity extends CommonListActivity {

	private static String TAG = "UserFriendListActivity";
	/**
	 * Rows asked for per request, sent as "rows"; together with "start" it pages the list, for
	 * example start 20 for the second page.
	 */
	private static int PAGE_SIZE = 20;

	UserFriendListActivity activity = this;

	private boolean fans = false;
	/**
	 * Reset at the start of each createPageData and set by any exception there; onDataLoaded reads
	 * it to choose what the panel shows.
	 */
	private boolean loadFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.messagefriendlist);
		super.onCreate(savedInstanceState);
		// Any other type, or none, gives the list of followed users.
		fans = "sel_fans".equals(getIntent().getStringExtra("type"));

		setupAdapter(activity, new ArrayList<Object>(), AppResources.LayoutResources.messagefriendrow, true, 2);

		TextView tv = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (tv != null) {
			tv.setText(fans ? "我的粉丝" : "我的关注");
		}
		Button back = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if (back != null) {
			back.setOnClickListener(new FinishClickListener(this));
		}
		// moreData is the retry button after a failed load.
		Button btn = (Button) findViewById(AppResources.IdResources.moreData);
		if (btn != null) {
			btn.setOnClickListener(new FriendListClickListener(this));
		}
		// First page; later pages and retries go through the listeners.
		loadMore();
	}

	@Override
	protected void onLoadStart() {
		// Shows the progress panel and hides the retry button while a page loads.
		findViewById(AppResources.IdResources.loading).setVisibility(View.VISIBLE);
		findViewById(AppResources.IdResources.pbstatus).setVisibility(View.VISIBLE);
		TextView retrieving = (TextView) findViewById(AppResources.IdResources.retrieving);
		if (retrieving != null) {
			retrieving.setText(getString(AppResources.StringResources.getdata));
		}
		findViewById(AppResources.IdResources.moreData).setVisibility(View.GONE);
	}

	@Override
	protected void onDataLoaded(BaseAdapter adapter, PageData pageData) {
		// A failure wins over the other cases, so a failed later page shows the network message
		// and the retry button even when rows are already listed.
		if (loadFailed) {
			findViewById(AppResources.IdResources.pbstatus).setVisibility(View.GONE);
			TextView retrieving = (TextView) findViewById(AppResources.IdResources.retrieving);
			if (retrieving != null) {
				retrieving.setText(getString(AppResources.StringResources.network_problem));
			}
			findViewById(AppResources.IdResources.moreData).setVisibility(View.VISIBLE);
		} else if (adapter.getCount() == 0) {
			findViewById(AppResources.IdResources.pbstatus).setVisibility(View.GONE);
			TextView retrieving = (TextView) findViewById(AppResources.IdResources.retrieving);
			if (retrieving != null) {
				retrieving.setText(fans ? "还没有粉丝" : "还没有关注的人");
			}
		} else {
			findViewById(AppResources.IdResources.loading).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the task thread. Asks for the page after the rows already shown; the reply holds
	 * the total and the users, their text fields URL-encoded in GBK.
	 */
	@Override
	protected PageData createPageData() {
		// Cleared before each attempt, so a retry that succeeds hides the retry button.
		loadFailed = false;
		PageData pageData = new PageData();
		List<Object> friends = new ArrayList<Object>();
		try {
			String owner = URLEncoder.encode(UserService.getInstance().getUsername(), "GBK");
			// For the second page of follows the request is
			// {"action":"list","owner":"<owner>","type":"friend","start":"20","rows":"20"}, since
			// getItemCount() is 20 by then.
			String req = "{\"action\":\"list\",\"owner\":\"" + owner + "\",\"type\":\""
					+ (fans ? "fans" : "friend") + "\",\"start\":\"" + getItemCount()
					+ "\",\"rows\":\"" + PAGE_SIZE + "\"}";
			AppLog.logVerbose(TAG, "request:" + req);
			// The request is Base64-encoded, posted to the friend service, and the reply decoded
			// back. Any exception from the post, the decode or the parse sets loadFailed.
			String res = ResponseDecoder.decode(HttpClient3.post(activity, AppConfig.friendUrl,
					ResponseDecoder.encode(req)));
			AppLog.logVerbose(TAG, "response:" + res);
			JSONObject json = new JSONObject(res);
			// The total of the list, so paging stops once every row is shown.
			pageData.setPageCount(json.getInt("total"));
			JSONArray users = json.getJSONArray("friends");
			for (int i = 0; i < users.length(); i++) {
				JSONObject o = users.getJSONObject(i);
				FriendItem friend = new FriendItem();
				// Login name, nickname, sex, area, profession and signature are URL-decoded from
				// GBK; userPhoto and birthday are taken as sent. A missing key throws and ends the
				// loop.
				friend.loginName = URLDecoder.decode(o.getString("loginName"), "GBK");
				friend.nickName = URLDecoder.decode(o.getString("nickName"), "GBK");
				friend.userPhoto = o.getString("userPhoto");
				friend.sex = URLDecoder.decode(o.getString("sex"), "GBK");
				friend.area = URLDecoder.decode(o.getString("area"), "GBK");
				friend.birthday = o.getString("birthday");
				friend.profession = URLDecoder.decode(o.getString("profession"), "GBK");
				friend.signature = URLDecoder.decode(o.getString("signature"), "GBK");
				friends.add(friend);
			}
		} catch (Exception e) {
			loadFailed = true;
			e.printStackTrace();
		}
		// Runs after the catch, so rows parsed before a failure are still added along with
		// loadFailed.
		pageData.addItems(friends);
		return pageData;
	}

	@Override
	protected View bindItemView(Object item, int index, View view, ViewGroup parentView) {
		FriendItem friend = (FriendItem) item;
		TextView name = (TextView) view.findViewById(AppResources.IdResources.friendsname);
		if (name != null) {
			// An empty nickname shows the login name instead.
			name.setText(friend.nickName.length() > 0 ? friend.nickName : friend.loginName);
		}
		ImageView pic = (ImageView) view.findViewById(AppResources.IdResources.userpic);
		if (pic != null) {
			// The default picture is set before the load, so a recycled row does not keep the
			// previous user's photo while the new one loads.
			pic.setImageResource(AppResources.DrawableResources.default_user);
			pic.setTag(friend.userPhoto);
			if (friend.userPhoto.length() > 0) {
				// A later load finds the view again by its tag, as rows are recycled.
				Bitmap cached = ImageLoader.getInstance().loadBitmapAsync(friend.userPhoto,
						new ListImageCallback(this));
				if (cached != null) {
					pic.setImageBitmap(cached);
				}
			}
		}
		return view;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FriendItem friend = (FriendItem) getItemAt(position);
		Intent intent = new Intent();
		intent.setClass(activity, FriendDetailActivity.class);
		// The login name goes out under "fromUser", alongside the other profile fields.
		intent.putExtra("fromUser", friend.loginName);
		intent.putExtra("nickName", friend.nickName);
		intent.putExtra("userPhoto", friend.userPhoto);
		intent.putExtra("sex", friend.sex);
		intent.putExtra("area", friend.area);
		intent.putExtra("birthday", friend.birthday);
		intent.putExtra("profession", friend.profession);
		intent.putExtra("signature", friend.signature);
		startActivity(intent);
	}

	/**
	 * One listed user; createPageData fills every field, each as text.
	 */
	static class FriendItem {
		String loginName;
		String nickName;
		String userPhoto;
		String sex;
		String area;
		String birthday;
		String profession;
		String signature;
	}
}
