/*
 * OK button of the share-login dialog. It reads the username and password from the dialog's own
 * view and, when both are non-blank, starts BindAccountTask2 on a TaskRunner with
 * BindResultHandler and BindErrorHandler.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.task.TaskRunner;

class ShareLoginConfirmListener implements DialogInterface.OnClickListener {
	
	final ShareOptionClickListener2 parent;
	final View view;

	ShareLoginConfirmListener(ShareOptionClickListener2 parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// view is the layout inflated for this dialog, so these lookups find the dialog's fields
		// and not the activity's.
		EditText usernameEdit = (EditText) view.findViewById(com.allavel.AppResources.IdResources.share_username_edit);
		EditText passwordEdit = (EditText) view.findViewById(com.allavel.AppResources.IdResources.share_password_edit);
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Input made only of whitespace counts as empty; in that case only a login-failed toast
		// appears and no task starts.
		if (username == null || username.trim().length() == 0 ||
			password == null || password.trim().length() == 0) 
		{
			Toast.makeText(parent.activity.context, parent.activity.getString(com.allavel.AppResources.StringResources.str_login_failed_msg), Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			TaskRunner task = new TaskRunner(parent.activity.context);
			task.setMessage("绑定中,请稍等...");
			task.setWorker(new BindAccountTask2(this, username, password));
			// All three task objects get this listener so they can reach the activity through
			// parent.parent.activity.
			task.setSuccessListener(new BindResultHandler(this));
			task.setErrorListener(new BindErrorHandler(this));
			task.execute();
		}
	}
}
