/*
 * Asks UserActivity to show its managed dialog with id 1 through showDialog on each click.
 */
package com.allavel.user;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	ShowDialogClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
