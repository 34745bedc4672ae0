/*
 * Click handler on the profile screen that shows a single-choice gender dialog, preselecting the
 * currently stored value.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.view.View;

class GenderClickListener implements android.view.View.OnClickListener {

    final com.allavel.user.ModifyUserActivity activity;
	final UserService api;

	GenderClickListener(com.allavel.user.ModifyUserActivity activity,
			com.allavel.user.UserService api) {
		super();
		this.activity = activity;
		this.api = api;
	}

	@Override
	public void onClick(View v) {
		// Only a stored "女" selects index 1; null or any other value selects index 0.
		int defaultSexItem = "女".equals(api.getSex()) ? 1 : 0;
		// Picking an item submits at once through GenderChoiceListener; the button only closes the
		// dialog.
		new AlertDialog.Builder(activity.activity).setTitle("性别")
				.setSingleChoiceItems(new String[]{"男", "女"},
						defaultSexItem, new GenderChoiceListener(this))
				.setNegativeButton("确定", null).show();
	}

}
