/*
 * Dialog button handler for entering share credentials. It reads the username and password fields
 * from the dialog's view. When both are non-blank, it runs ShareLoginTask2 on a TaskRunner with a
 * wait message, reporting through ShareSuccessCallback and ShareFailureCallback; otherwise it
 * toasts the str_reg_alert text.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.TaskRunner;

class SubmitShareDialogListener implements DialogInterface.OnClickListener {
	final ShareListActivity activity;
	final View view;
	/**
	 * Share type of the chosen platform, read by ShareLoginTask2 to pick the client, service and
	 * token.
	 */
	final int shareType;

	SubmitShareDialogListener(ShareListActivity activity, View view, int shareType) {
		this.activity = activity;
		this.view = view;
		this.shareType = shareType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		EditText usernameEditText = (EditText) view.findViewById(AppResources.IdResources.username_edit);
		EditText passwordEditText = (EditText) view.findViewById(AppResources.IdResources.password_edit);

		String username = usernameEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// Whitespace-only input counts as blank because each value is trimmed for the check, yet
		// the untrimmed values are what get sent.
		if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {

			TaskRunner runner = new TaskRunner(this.activity.activity);
			runner.setMessage("分享提交中,请稍等...");

			runner.setWorker(new ShareLoginTask2(this, username, password));
			runner.setSuccessListener(new ShareSuccessCallback(this));
			runner.setErrorListener(new ShareFailureCallback(this));
			runner.execute();

		} else {
			Toast.makeText(this.activity.activity,
					this.activity.getString(AppResources.StringResources.str_reg_alert), Toast.LENGTH_SHORT).show();
		}
	}
}
