/*
 * Handles the register-and-bind button. It reads the username and both password fields, then
 * checks three things in order: no field is blank, the two passwords match, and the terms are
 * accepted. The first failed check shows a toast or dialog 2 and stops. When all pass, BindTask2
 * runs through a TaskRunner with BindSuccessCallback and BindErrorCallback.
 */
package com.allavel.user;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.TaskRunner;

class BindClickListener implements View.OnClickListener {
    final UserRegBindActivity activity;
    BindClickListener(UserRegBindActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(View v) {
    	final AutoCompleteTextView username_edit = (AutoCompleteTextView) activity.findViewById(AppResources.IdResources.username_edit_txt);
    	EditText password_edit = (EditText) activity.findViewById(AppResources.IdResources.password_edit_txt);
    	EditText password1_edit = (EditText)activity.findViewById(AppResources.IdResources.password_edit_again_txt);
		final String username = username_edit.getText().toString();
		final String password = password_edit.getText().toString();
		String password1 = password1_edit.getText().toString();
		// Fields are trimmed only for this blank test, so "  " counts as empty.
		if (username == null || username.trim().length() == 0 ||
				password == null || password.trim().length() == 0 ||
				password1 == null || password1.trim().length() == 0
				) {
			Toast.makeText(activity.activity, 
					activity.getString(AppResources.StringResources.str_reg_alert),
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password1)) {
			// The passwords are compared untrimmed, so "abc" and "abc " count as a mismatch.
			Toast.makeText(activity.activity, 
					activity.getString(AppResources.StringResources.str_pwd_repeat_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// Terms are checked last, so dialog 2 appears only once the form itself is valid.
			if (!activity.termsAccepted) {
				activity.showDialog(2);
			} else {
				// A new runner is built on each click, and its message shows while the task runs.
				final TaskRunner runner = new TaskRunner(activity.activity);		
				runner.setMessage("注册中,请稍等...");
				runner.setWorker(new BindTask2(this, username, password));
				// The typed credentials go to the success callback so it can save them if the bind
				// succeeds.
				runner.setSuccessListener(new BindSuccessCallback(this, username, password));
				runner.setErrorListener(new BindErrorCallback(this));
				runner.execute();
			}
		}			
    }
}
