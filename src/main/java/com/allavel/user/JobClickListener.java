/*
 * Click handler on the profile screen that opens JobActivity, using the screen's activity field as
 * the intent's source context.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class JobClickListener implements android.view.View.OnClickListener {

    final com.allavel.user.ModifyUserActivity activity;

	JobClickListener(com.allavel.user.ModifyUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, JobActivity.class);
        activity.startActivity(intent);
	}

}
