/*
 * Click handler that asks the input method manager to show the soft keyboard for the clicked view.
 */
package com.allavel.user;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginFocusClickListener implements android.view.View.OnClickListener {

    final NewUserLoginActivity activity;

	LoginFocusClickListener(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

}
