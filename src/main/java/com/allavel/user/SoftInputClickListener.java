/*
 * Click handler that asks the InputMethodManager to show the soft keyboard for the clicked view,
 * with no flags.
 */
package com.allavel.user;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	SoftInputClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(
				view, 0);
	}
}
