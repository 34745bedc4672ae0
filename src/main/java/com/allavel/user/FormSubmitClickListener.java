/*
 * Validates the supplementary registration form and submits it in the background. A click reads
 * username and password from the activity's views, the screen name from the field passed in, and
 * the birthday from the activity's birthday view. Blank required fields, an invalid username or a
 * future birthday stop with a toast; otherwise a TaskRunner runs RegisterTask and routes the
 * outcome to RegisterResultHandler or RegisterErrorHandler.
 */
package com.allavel.user;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FormSubmitClickListener implements View.OnClickListener {

	final UserInfoSupActivity activity;
	/**
	 * Screen name field handed in by the creator instead of being looked up by id like the other
	 * inputs.
	 */
	final EditText screenNameEdit;

	FormSubmitClickListener(UserInfoSupActivity activityParam,
			EditText screenNameEditParam) {
		this.activity = activityParam;
		this.screenNameEdit = screenNameEditParam;
	}

	@Override
	public void onClick(View v) {
		AutoCompleteTextView usernameEdit = (AutoCompleteTextView) activity
				.findViewById(IdResources.ksusername);
		EditText passwordEdit = (EditText) activity.findViewById(IdResources.kspassword);

		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String screenName = screenNameEdit.getText()
				.toString();
		String birthday = activity.birthdayView.getText().toString();
		// The screen name is optional: only username, password and birthday must contain something
		// besides whitespace.
		if (username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0 || birthday == null
				|| birthday.trim().length() == 0) {
			Toast.makeText(activity.activity, activity.getString(StringResources.str_reg_alert),
					Toast.LENGTH_SHORT).show();

			return;
		}

		if (UserUtil.isValidUsername(username)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date birthdayDate = null;
			try {
				birthdayDate = sdf.parse(birthday);
			} catch (ParseException e1) {
				AppLog.logVerbose("UserInfoSupActivity",
						"birthday format is error");
			}
			// Example: a birthday one day past today parses to a Date after now, so a toast is
			// shown and nothing is submitted.
			if (birthdayDate != null && birthdayDate.after(new Date())) {
				Toast.makeText(activity.activity, "生日日期不正确，不能晚于当前时间",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The runner shows the waiting message while RegisterTask runs; the worker and both
			// handlers get this listener so they can reach the activity.
			TaskRunner taskRunner = new TaskRunner(activity.activity);
			taskRunner.setMessage("提交中,请稍等...");
			taskRunner.setWorker(new RegisterTask(this, username, password, screenName, birthday));
			taskRunner
					.setSuccessListener(new RegisterResultHandler(this));
			taskRunner.setErrorListener(new RegisterErrorHandler(this));
			taskRunner.execute();

		} else {
			Toast.makeText(activity.activity,
					activity.getString(StringResources.registerError),
					Toast.LENGTH_SHORT).show();
		}
	}
}
