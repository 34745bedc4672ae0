/*
 * Click handler that closes the video user screen by finishing the activity it holds.
 */
package com.allavel.user;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	FinishClickListener2(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
