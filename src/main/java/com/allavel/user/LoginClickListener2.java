/*
 * Handles the login button. It reads the username and password fields, copies both onto the
 * activity, and rejects blank input with a failure toast. Otherwise it runs LoginTask3 through a
 * TaskRunner with LoginSuccessCallback2 and LoginErrorCallback2.
 */
package com.allavel.user;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.TaskRunner;

class LoginClickListener2 implements View.OnClickListener {
	final UserLoginActivity activity;
	LoginClickListener2(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AutoCompleteTextView username_edit = (AutoCompleteTextView) this.activity.findViewById(AppResources.IdResources.username_edit_txt);
		EditText password_edit = (EditText) this.activity.findViewById(AppResources.IdResources.password_edit_txt);
		String username = username_edit.getText().toString();
		String password = password_edit.getText().toString();
		// The values are stored on the activity even when the blank check below fails.
		this.activity.username = username;
		this.activity.password = password;
		// A value made only of spaces counts as blank because of trim().
		if (username == null || username.trim().length() == 0 ||
				password == null || password.trim().length() == 0) {
			Toast.makeText(this.activity.activity, 
					this.activity.getString(AppResources.StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			// The login type is not passed here; LoginTask3 reads it from the activity's loginType
			// when the task runs.
			TaskRunner runner = new TaskRunner(this.activity.activity);		
			runner.setMessage("登录中,请稍等...");
			runner.setWorker(new LoginTask3(this, username, password));
			runner.setSuccessListener(new LoginSuccessCallback2(this));
			runner.setErrorListener(new LoginErrorCallback2(this));
			runner.execute();
		}
	}
}
