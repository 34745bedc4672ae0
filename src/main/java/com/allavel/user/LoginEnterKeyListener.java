/*
 * Key handler for the username field that starts a login when Enter is pressed. A login only
 * starts if the field holds text, and the soft keyboard is hidden first.
 */
package com.allavel.user;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

class LoginEnterKeyListener implements android.view.View.OnKeyListener {

    final NewUserLoginActivity activity;
	final AutoCompleteTextView usernameView;

	LoginEnterKeyListener(NewUserLoginActivity activity,
			AutoCompleteTextView usernameView) {
		super();
		this.activity = activity;
		this.usernameView = usernameView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is matched, so one press starts one login, not a second on key release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
        	// An empty username makes Enter do nothing.
        	if(usernameView.getText().toString() != null && usernameView.getText().toString().length() > 0){
	        	InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(usernameView.getWindowToken(), 0);
	            activity.login();
        	}
        } 
        
        // Returning false lets the field keep its default key handling for every key, Enter
        // included.
        return false;
	}

}
