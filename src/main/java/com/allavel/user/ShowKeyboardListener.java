/*
 * Asks the input method manager to show the soft keyboard for the clicked view, using flag value
 * 0, which requests no special behavior.
 */
package com.allavel.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements View.OnClickListener {
	final UserLoginActivity activity;
	ShowKeyboardListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService( 
				Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(v, 0);
	}
}
