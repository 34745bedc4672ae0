/*
 * Opens UserRegBindActivity, forwarding the share username, password and type as extras. The type
 * becomes a String through concatenation, so the receiver must read "sharetype" as a String.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class RegBindClickListener implements View.OnClickListener {
		final BindExistUserActivity activity;
		RegBindClickListener(BindExistUserActivity activity) {
			this.activity = activity;
		}
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity.activity, UserRegBindActivity.class);
			intent.putExtra("shareusername", activity.shareUsername);
			intent.putExtra("sharepassword", activity.sharePassword);
			intent.putExtra("sharetype", "" + activity.shareType);
			activity.startActivity(intent);
		}
	}
