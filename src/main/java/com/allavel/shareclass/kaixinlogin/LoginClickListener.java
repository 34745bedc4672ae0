/*
 * Login button of the login dialog: reads the typed user name and password and, when both are
 * non-blank, calls KaixinLoginHelper.startLogin with the helper's current loginType as the share
 * type and the class name to open afterwards.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;

class LoginClickListener implements DialogInterface.OnClickListener {
	final KaixinLoginHelper owner;
	final View view;
	final String targetClassName;

	LoginClickListener(
		KaixinLoginHelper owner, 
		View view, 
		String targetClassName) 
	{
		this.owner = owner;
		this.view = view;
		this.targetClassName = targetClassName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText userNameEdit = (EditText) view
			.findViewById(IdResources.share_username_edit);
		String userName = userNameEdit.getText().toString();
		EditText usePwdEdit = (EditText) view
			.findViewById(IdResources.share_password_edit);
		String password = usePwdEdit.getText().toString();
		// A blank or whitespace-only field shows the login-failed toast and no task starts;
		// non-blank values are passed untrimmed.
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
			owner.startLogin(
				owner.loginType,
				userName, 
				password, 
				targetClassName);
		}
	}
}
