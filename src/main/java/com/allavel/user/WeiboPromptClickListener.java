/*
 * Logs the activity's needOneByOne value and opens WeiboPromptActivity with no extras.
 * BindResultHandler opens the same screen with "text" and "action" extras.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.common.AppLog;

class WeiboPromptClickListener implements View.OnClickListener {
	final UserBindShareActivity activity;
	
	WeiboPromptClickListener(UserBindShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.logVerbose(activity.tag,"needonebyone is "  + activity.needOneByOne);
		Intent intent = new Intent();
		intent.setClass(activity.activity, WeiboPromptActivity.class);
		activity.startActivity(intent);
	}
}
