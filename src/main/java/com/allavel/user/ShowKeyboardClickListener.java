/*
 * Click handler that asks the input method manager to show the soft keyboard for the clicked view;
 * flag 0 requests no special behaviour.
 */
package com.allavel.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener {
	
	final UserLoginActivity activity;

	ShowKeyboardClickListener(UserLoginActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}
}
