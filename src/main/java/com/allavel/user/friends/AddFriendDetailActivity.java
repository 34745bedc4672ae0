/*
 * Shows the details of one friend record from the launching intent and offers one action whose
 * label and effect depend on the record's status string. onCreate fills in the title, photo, name
 * and two info lines, then wires the action button to InviteClickListener, which calls back into
 * followUser for status "1". followUser runs FetchStatusTask on a TaskRunner when a user is logged
 * in, and FollowResultCallback and FollowErrorCallback report the outcome; otherwise it raises a
 * login dialog. The activity field set in onCreate is used by followUser and by the login and
 * invite listeners, so none of them work before onCreate.
 */
package com.allavel.user.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.AppResources.DrawableResources;
import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.ImageLoader;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

public class AddFriendDetailActivity extends BaseActivity {

	private final String TAG = "AddFriendDetailActivity";
	
	/**
	 * Holds this instance once onCreate has run and is null before that. followUser passes it to
	 * TaskRunner, and LoginOkListener and InviteClickListener reach it as activity.activity.
	 */
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.addfrienddetail);
		super.onCreate(savedInstanceState);
		activity = this;

		TextView title = (TextView) findViewById(IdResources.title_msg);

		if (title != null) {
			title.setText("详细资料");
		}
		Button backBtn = (Button) findViewById(IdResources.logout_back_button);
		if (backBtn != null) {
			backBtn.setOnClickListener(new BackButtonListener(this));
		}
		// The intent must carry a FriendInfo under "addfriend", the key SearchResultCallback uses.
		// userInfo and its status must both be non-null, because methods are called on them
		// directly below.
		Intent intent = getIntent();
		FriendInfo userInfo = (FriendInfo) intent
				.getSerializableExtra("addfriend");
		ImageView userPhoto = (ImageView) this.findViewById(IdResources.userpic);
		if (userPhoto != null) {
			// The default picture stays until a bitmap is available. A non-null return from the
			// loader is shown at once; otherwise ImageLoadCallback sets the bitmap when it
			// arrives. A null or empty URL keeps the default.
			userPhoto.setImageResource(DrawableResources.default_user);
			String photoUrl = userInfo.getUserPhoto();
			if ((photoUrl != null) && !"".equals(photoUrl)) {
				userPhoto.setTag(photoUrl);
				Bitmap cachedPic = ImageLoader.getInstance().loadRoundedBitmapAsync(photoUrl,
						new ImageLoadCallback(this, userPhoto), false, 20);
				if (cachedPic != null) {
					userPhoto.setImageBitmap(cachedPic);
				}
			}
		}
		TextView txtcontent = (TextView) findViewById(IdResources.txtname);
		TextView txtphone = (TextView) findViewById(IdResources.txtphone);
		TextView txtStatus = (TextView) findViewById(IdResources.txtStatus);
		Button btnadd = (Button) findViewById(IdResources.btnAddF);
		String btntext = "";
		String phone = "";
		String loginID = "";
		// Status picks the button label and the two info lines. "0" and any unknown value show the
		// contact's name with a no-phone note plus the phone number. "1" and "3" blank the status
		// line and show the login name. "2" shows both: for example, phone P and login L give a
		// status line with P and a second line with L.
		if (userInfo.getStatus().equals("0")) {
			btntext = "发送邀请";
			loginID = userInfo.getContactName() + "还没有绑定手机号";
			phone = "手机号:" + userInfo.getPhoneNumber();

		} else if (userInfo.getStatus().equals("1")) {
			btntext = "添加到通讯录";
			loginID = "";
			phone = "快手号:" + userInfo.getLoginName();
		} else if (userInfo.getStatus().equals("2")) {
			btntext = "发送消息";
			loginID = "手机：" + userInfo.getPhoneNumber();
			phone = "快手号:" + userInfo.getLoginName();
		} else if (userInfo.getStatus().equals("3")) {
			// For status "3" btntext stays empty, so the hidden button still gets an empty label
			// and the listener further down.
			btnadd.setVisibility(View.GONE);
			loginID = "";
			phone = "快手号:" + userInfo.getLoginName();
		}else {
			btntext = "发送邀请";
			loginID = userInfo.getContactName() + "还没有绑定手机号";
			phone = "手机号:" + userInfo.getPhoneNumber();
		}
		if (txtcontent != null) {
			txtcontent.setText(userInfo.getContactName());
		}
		if (txtphone != null) {
			txtphone.setText(phone);
		}
		if (txtStatus != null) {
			if(userInfo.getStatus().equals("2")){
			}
			txtStatus.setText(loginID);
		}
		// The listener reads the same status again at click time, so the label and the action come
		// from the same FriendInfo.
		if (btnadd != null) {
			btnadd.setText(btntext);
			btnadd.setOnClickListener(new InviteClickListener(this,userInfo));
		}
	}

	/**
	 * Called by InviteClickListener for status "1". A null or whitespace-only username counts as
	 * logged out and raises the login dialog. A logged-in user with a null friend gets no task and
	 * no message.
	 */
	public void followUser(FriendInfo user){
		String username = UserService.getInstance().getUsername();
		if(username != null && !"".equals(username.trim())){
			if(user!=null){
				TaskRunner taskRuner = new TaskRunner(activity);
				taskRuner.setMessage("关注中,请稍等...");
				taskRuner.setWorker(new FetchStatusTask(this,user));
				taskRuner.setSuccessListener(new FollowResultCallback(this));
				taskRuner.setErrorListener(new FollowErrorCallback(this));
				taskRuner.execute();
			}
		}else{
			// OK starts UserService.autoLogin through LoginOkListener; Cancel finishes this screen
			// through DismissDialogListener.
			new AlertDialog.Builder(this)
			.setTitle(getString(StringResources.not_login_str))
			.setPositiveButton(StringResources.alert_dialog_ok,
		            				new LoginOkListener(this))
			.setNegativeButton(StringResources.alert_dialog_cancel,
		            				new DismissDialogListener(this))
			.create().show();
		}
	}

}
