/*
 * Handles the OK button of the account-binding dialog. It reads the username and password from the
 * dialog's view and, if both are non-blank, runs a KaixinBindTask through a TaskRunner that shows
 * a progress message, with BindResultCallback and BindErrorCallback handling the outcome.
 */
package com.allavel.shareclass;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.R;
import com.allavel.common.task.TaskRunner;

class KaixinBindListener implements DialogInterface.OnClickListener {
	 final ShareChannelListener channelListener;
	 final View dialogView;
	KaixinBindListener(ShareChannelListener channelListener, View dialogView) {
	   this.channelListener = channelListener;
	   this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String msg = "";
		channelListener.helper.user.findBoundShare(3);
		String username = ((EditText) dialogView.findViewById(R.id.share_username_edit)).getText().toString();
		String password = ((EditText) dialogView.findViewById(R.id.share_password_edit)).getText().toString();
		// Blank means empty after trimming, so input of only spaces counts as missing. That case
		// shows the login-failed string and sends no request.
		if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {
			TaskRunner taskRunner = new TaskRunner(channelListener.helper.activity);
			taskRunner.setMessage("绑定中,请稍等...");
			taskRunner.setWorker(new KaixinBindTask(this,username,password));
			taskRunner.setSuccessListener(new BindResultCallback(this));
			taskRunner.setErrorListener(new BindErrorCallback(this));
			taskRunner.execute();
		} else {
			msg = channelListener.helper.activity.getString(R.string.str_login_failed_msg);
			Toast.makeText(channelListener.helper.activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
