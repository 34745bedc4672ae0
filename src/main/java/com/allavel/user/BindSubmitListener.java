/*
 * Validates the bind form of UserBindShareActivity and, if the input passes, starts the bind
 * request. BindTask does the work, BindResultHandler handles success and BindErrorHandler handles
 * errors. All three receive this listener as owner so they can reach the activity.
 */
package com.allavel.user;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.task.TaskRunner;

class BindSubmitListener implements View.OnClickListener {
	final UserBindShareActivity activity;
	
	BindSubmitListener(UserBindShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AutoCompleteTextView username_edit_txt = (AutoCompleteTextView) activity
				.findViewById(IdResources.username_edit_txt);
		EditText password_edit_txt = (EditText) activity
				.findViewById(IdResources.password_edit_txt);
		EditText password_edit_again_txt = (EditText) activity
				.findViewById(IdResources.password_edit_again_txt);
		String username = username_edit_txt.getText().toString();
		String password = password_edit_txt.getText().toString();
		String password_again = password_edit_again_txt.getText().toString();
		// Each field must contain a non-space character. A value of only spaces, such as "  ",
		// counts as empty and shows the fill-in alert.
		if (username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0
				|| password_again == null || password_again.trim().length() == 0) {
			Toast.makeText(
					activity.activity,
					activity.getString(StringResources.str_reg_alert),
					Toast.LENGTH_SHORT).show();
		} else {
			// The passwords are compared exactly as entered, and BindTask receives the same
			// values.
			if (!password.equals(password_again)) {
				Toast.makeText(
						activity.activity,
						activity.getString(StringResources.str_pwd_repeat_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// A new TaskRunner is built for each submit that passes validation, so each such
				// tap sends its own request.
				TaskRunner taskRunner = new TaskRunner(activity.activity);
				taskRunner.setMessage("绑定中,请稍等...");
				taskRunner.setWorker(new BindTask(this,username,password));
				taskRunner.setSuccessListener(new BindResultHandler(this));
				taskRunner.setErrorListener(new BindErrorHandler(this));
				taskRunner.execute();
			}
		}
	}
}
