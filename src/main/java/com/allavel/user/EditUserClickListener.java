/*
 * Click handler that opens EditUserActivity's date picker, passing the activity itself as the
 * argument.
 */
package com.allavel.user;

import android.view.View;

class EditUserClickListener implements View.OnClickListener {
		final EditUserActivity activity;
		EditUserClickListener(EditUserActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.showDatePicker(activity);
		}
	}
