/*
 * Reads the user name and password typed into the bind dialog. If both are non-blank, it runs
 * BindTask on a TaskRunner with a progress message and routes the outcome to BindSuccessCallback
 * or BindErrorCallback.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareItem;

class BindClickListener implements DialogInterface.OnClickListener {
	final KaixinLoginHelper owner;
	final View view;
	final ShareItem userInfo;

	BindClickListener(
		KaixinLoginHelper owner, 
		View view,
		ShareItem userInfo) 
	{
		this.owner = owner;
		this.view = view;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fields are looked up in the view inflated by KaixinLoginHelper.showBindDialog, so
		// that layout must contain both ids.
		EditText userNameEdit = (EditText) view
			.findViewById(IdResources.share_username_edit);
		String userName = userNameEdit.getText().toString();
		EditText usePwdEdit = (EditText) view
			.findViewById(IdResources.share_password_edit);
		String password = usePwdEdit.getText().toString();
		// Blank input, such as a password of only spaces, shows the login-failed toast and starts
		// no task; the values that are sent are not trimmed.
		if (userName == null
			|| userName.trim().length() == 0	
				|| password == null	
					|| password.trim().length() == 0) 
		{
			Toast.makeText(
				owner.activity,	
				owner.activity.getString(StringResources.str_login_failed_msg),	
				Toast.LENGTH_SHORT).show();
		} 
		else {
			TaskRunner taskRunner = new TaskRunner(owner.activity);
			taskRunner.setMessage("绑定中,请稍等...");
			taskRunner.setWorker(new BindTask(
				this, 
				userName,
				password));
			taskRunner.setSuccessListener(new BindSuccessCallback(this));
			taskRunner.setErrorListener(new BindErrorCallback(this));
			taskRunner.execute();
		}
	}
}
