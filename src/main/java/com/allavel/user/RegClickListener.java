/*
 * Handles the registration button. Its checks run in a fixed order: terms accepted, no blank
 * field, a username accepted by UserUtil.isValidUsername, then matching passwords. The first
 * failed check shows dialog 2 or a toast and stops. When all pass, RegTask runs through a
 * TaskRunner with RegSuccessCallback and RegErrorCallback.
 */
package com.allavel.user;

import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.TaskRunner;

class RegClickListener implements View.OnClickListener {
	final UserRegActivity activity;
	RegClickListener(UserRegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AutoCompleteTextView username_edit = (AutoCompleteTextView) activity.findViewById(AppResources.IdResources.username_edit_txt);
		EditText password_edit = (EditText) activity.findViewById(AppResources.IdResources.password_edit_txt);
		EditText password1_edit = (EditText)activity.findViewById(AppResources.IdResources.password_edit_again_txt);
		String username = username_edit.getText().toString();
		String password = password_edit.getText().toString();
		String password1 = password1_edit.getText().toString();
		
		Log.v(activity.logTag, ""+activity.termsAccepted);
		// Terms come first here, so an unchecked box shows dialog 2 even when every field is
		// empty.
		if(!activity.termsAccepted) {
			activity.showDialog(2);
		} else if (username == null || username.trim().length() == 0 ||
			password == null || password.trim().length() == 0 ||
			password1 == null || password1.trim().length() == 0
			) {
			Toast.makeText(activity.activity, 
					activity.getString(AppResources.StringResources.str_reg_alert),
					Toast.LENGTH_SHORT).show();
		} else if (UserUtil.isValidUsername(username) == false) {
			Toast.makeText(activity.activity, 
					activity.getString(AppResources.StringResources.registerError),
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password1)) {
			// The passwords are compared untrimmed, so "abc" and "abc " count as a mismatch.
			Toast.makeText(activity.activity, 
					activity.getString(AppResources.StringResources.str_pwd_repeat_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// A new runner is built on each valid click, and its message shows while registration
			// runs.
			TaskRunner runner = new TaskRunner(activity.activity);		
			runner.setMessage("注册中,请稍等...");
			runner.setWorker(new RegTask(this, username, password));
			// RegSuccessCallback takes the password before the username, the reverse of RegTask's
			// argument order.
			runner.setSuccessListener(new RegSuccessCallback(this, password, username));
			runner.setErrorListener(new RegErrorCallback(this));
			runner.execute();	
		}
	}
}
