/*
 * Binds a share account. onCreate reads the sharetype extra as text through StringUtils3.toInt
 * with 1 as its fallback argument, keeps the needonebyone extra as is (null when absent), and
 * resolves the share name. It then hands the submit button, the create-friend checkbox and the
 * skip button to their listeners. bindSyncShare sets auto sharing for types 1 to 4.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;

/**
 * 用分享帐号的用户名密码绑定分享(extra sharetype, needonebyone)
 */
public class UserBindShareActivity extends BaseActivity {

	String tag = "UserBindShareActivity";
	final Activity activity = this;
	int shareType;
	String shareName;
	/**
	 * Starts false; this class never changes it after that.
	 */
	boolean needCreateFriend = false;
	String needOneByOne;

	final void bindSyncShare() {
		try {
			AppLog.logVerbose(tag, "bindSyncShare!!");
			UserService userService = UserService.getInstance();
			// Sets the action "1,2,3,4" for the current user; any exception is printed and
			// dropped, so the caller goes on.
			userService.setAutoShareAction(userService.getUsername(), "1,2,3,4", activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.usersharebinding);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		shareType = StringUtils3.toInt(intent.getStringExtra("sharetype"), 1);
		needOneByOne = intent.getStringExtra("needonebyone");
		shareName = UserService.getInstance().getShareTypeName(shareType);
		findViewById(IdResources.user_bind_button).setOnClickListener(new BindSubmitListener(this));
		((CheckBox) findViewById(IdResources.needcreatefriend)).setOnCheckedChangeListener(new ShareCheckedListener(this));
		findViewById(IdResources.skip_button).setOnClickListener(new WeiboPromptClickListener(this));
	}
}
