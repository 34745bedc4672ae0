/*
 * OK handler of the Sina credentials dialog: it reads both fields from the dialog view, rejects
 * blank input with a toast, then runs SinaBindTask through a TaskRunner with a waiting message,
 * routing the outcome to the success and error handlers.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.task.TaskRunner;

class SinaBindConfirmListener implements DialogInterface.OnClickListener{
	
	final SinaBindClickListener parent;
	final View dialogView;

	SinaBindConfirmListener(SinaBindClickListener parentParam, View dialogViewParam) {
		this.parent = parentParam;
		this.dialogView = dialogViewParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String username = ((EditText) dialogView
				.findViewById(IdResources.share_username_edit))
				.getText().toString();
		String password = ((EditText) dialogView
				.findViewById(IdResources.share_password_edit))
				.getText().toString();

		// Whitespace-only input counts as blank; the dialog closes anyway, so the user has to
		// reopen it.
		if (username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) {
			Toast.makeText(parent.activity.activity,
					parent.activity.getString(StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();

			return;
		}
		// The chain parent.activity.activity reaches the context of the video activity that opened
		// the dialog.
		TaskRunner taskRunner = new TaskRunner(parent.activity.activity);
		taskRunner.setMessage("绑定中,请稍等...");
		taskRunner.setWorker(new SinaBindTask(this, username, password));
		taskRunner
				.setSuccessListener(new SinaBindResultHandler(this));
		taskRunner
				.setErrorListener(new SinaBindErrorHandler(this));
		taskRunner.execute();
	}
}
