/*
 * Keeps the share account from the intent in fields for the binding and register listeners, which
 * both receive this activity; saveUserCredentials stores the login that results.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;

/**
 * 把分享帐号(extra shareusername, sharepassword, sharetype)绑定到已有的帐号, 或注册新帐号绑定
 */
public class BindExistUserActivity extends BaseActivity {

	final Activity activity = this;
	String shareUsername;
	String sharePassword;
	int shareType;

	void saveUserCredentials(String username, String password, int loginType) {
		// Mode 0 is MODE_PRIVATE; the login type is stored as text, and commit writes
		// synchronously, so the values are on disk when this returns.
		SharedPreferences user_prefs = activity.getSharedPreferences("KuaiShouUserService", 0);
		SharedPreferences.Editor editor = user_prefs.edit();
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("usersharetype", loginType + "");
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.binduser);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		shareUsername = intent.getStringExtra("shareusername");
		sharePassword = intent.getStringExtra("sharepassword");
		shareType = StringUtils3.toInt(intent.getStringExtra("sharetype"), 0);
		// Both buttons must exist in binduser; a missing one makes findViewById return null and
		// this line throw.
		findViewById(IdResources.binding_button).setOnClickListener(new BindClickListener2(this));
		findViewById(IdResources.reg_button).setOnClickListener(new RegBindClickListener(this));
	}
}
