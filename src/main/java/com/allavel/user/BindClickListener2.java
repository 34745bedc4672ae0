/*
 * Handles the bind button on the bind-existing-user screen. It reads the entered username and
 * password and rejects blank input with a toast. Otherwise it runs BindLoginTask through a
 * TaskRunner that shows a progress message, sending the result to BindResultHandler2 and any error
 * to BindErrorHandler3.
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

class BindClickListener2 implements View.OnClickListener {

		final BindExistUserActivity activity;
		
		BindClickListener2(BindExistUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			AutoCompleteTextView mUsername = (AutoCompleteTextView) activity.findViewById(IdResources.ksusername);
			EditText mPassword = (EditText) activity.findViewById(IdResources.kspassword);
	
			String username = mUsername.getText().toString();
			String password = mPassword.getText().toString();
			
			// Blank means empty after trimming, so "  " is rejected, but the task receives the
			// untrimmed strings.
			if ((username == null || username.trim().length() ==0)
					|| (password == null || password.trim().length() ==0)) {
				Toast.makeText(activity.activity,
						activity.getString(StringResources.str_login_failed_msg),
						Toast.LENGTH_SHORT).show();
				return;
			}
	
			AppLog.logVerbose("USERANDPWD_DIALOG", "ksusername:" + username);
			
			TaskRunner taskRunner = new TaskRunner(activity.activity);
			taskRunner.setMessage("绑定中,请稍等...");
			taskRunner.setWorker(new BindLoginTask(this, username, password));
			// The success handler gets the same credentials so it can save them once the bind
			// succeeds.
			taskRunner.setSuccessListener(new BindResultHandler2(this, username, password));
			taskRunner.setErrorListener(new BindErrorHandler3(this));
			taskRunner.execute();
		}
		
}
