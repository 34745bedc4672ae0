/*
 * Click handler on WeiboPromptActivity that starts a bind flow for the share type it was built
 * with. "sina" opens UserBindShareActivity with sharetype "1" and needonebyone "1". "qq" opens
 * WeiboWebViewActivity with action "UserBindShare". Any other string does nothing.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class ShareButtonListener implements View.OnClickListener {
	final WeiboPromptActivity activity;
	final String shareType;

	ShareButtonListener(WeiboPromptActivity activity, String shareType) {
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public void onClick(View view) {
		// shareType must be non-null, because equals is called on it.
		if (shareType.equals("sina")) {
			Intent intent = new Intent();
			intent.setClass(activity.activity,
					UserBindShareActivity.class);
			intent.putExtra("sharetype", "1");
			intent.putExtra("needonebyone", "1");
			activity.startActivity(intent);
		} else if (shareType.equals("qq")) {
			Intent intent = new Intent();
			intent.setClass(activity.activity,
					WeiboWebViewActivity.class);
			intent.putExtra("action", "UserBindShare");
			activity.startActivity(intent);
		}
	}
}
