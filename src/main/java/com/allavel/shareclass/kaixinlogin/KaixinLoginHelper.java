/*
 * Shows two account dialogs built on the sharelogindialog layout, one for login and one for bind,
 * and holds the state their listeners share: the activity, loginType and a log tag. The login
 * dialog leads to startLogin, which runs LoginTask and routes the outcome to LoginResultCallback
 * or LoginErrorCallback. The bind dialog runs BindTask through BindClickListener. After success,
 * the callbacks call back here to save the user or turn on auto-sharing.
 */
package com.allavel.shareclass.kaixinlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

public class KaixinLoginHelper {

	Activity activity;
	/**
	 * Share service type used for login, 3 by default; cancelling the login dialog sets it to 0,
	 * which disables the login task and its result handling.
	 */
	int loginType = 3;
	String tag = "KaixinLogin";

	public KaixinLoginHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Turns on auto-sharing of types "1,2,3,4,5" for the current UserService user; any exception
	 * is printed and ignored, so the caller carries on regardless.
	 */
	final void bindSyncShare() {
		try {
			AppLog.logVerbose(tag, "bindSyncShare!!");
			UserService shareManager = UserService.getInstance();
			String username = shareManager.getUsername();
			shareManager.setAutoShareAction(username, "1,2,3,4,5", activity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void startLogin(
		int shareType,
		String userName,
		String password,
		String targetClassName) 
	{
		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("登录中,请稍等...");
		taskRunner.setWorker(new LoginTask(
			this, 
			userName, 
			password, 
			shareType));
		taskRunner.setSuccessListener(
			new LoginResultCallback(
				this, 
				targetClassName));
		taskRunner.setErrorListener(new LoginErrorCallback(this));
		taskRunner.execute();
	}

	/**
	 * Replaces the stored login in the private preferences file "KuaiShouUserService". The old
	 * keys are removed and committed first, then the four new values are written and committed,
	 * with the share type stored as text, so 3 becomes "3".
	 */
	void saveUser(String username, String password, int userShareType, String nickName) {
		SharedPreferences settings = activity.getSharedPreferences("KuaiShouUserService",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("username");
		editor.remove("password");
		editor.remove("nickname");
		editor.remove("usersharetype");
		editor.commit();

		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("nickname", nickName);
		editor.putString("usersharetype", userShareType + "");
		editor.commit();
	}

	/**
	 * Its cancel button uses a listener that does nothing, so unlike the login dialog it leaves
	 * loginType unchanged.
	 */
	public void showBindDialog(final ShareItem userInfo) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View loginbox = inflater.inflate(LayoutResources.sharelogindialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请输入开心网用户名密码")
		.setView(loginbox)
		.setPositiveButton(
				StringResources.str_ok,
				new BindClickListener(
					this, 
					loginbox, 
					userInfo))
		.setNegativeButton(StringResources.str_cancel,
				new NoOpClickListener(this)).create()
		.show();
	}

	/**
	 * intentClassName travels through LoginClickListener to LoginResultCallback, which uses it to
	 * pick the activity opened after a successful login.
	 */
	public void showLoginDialog(String intentClassName) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View loginbox = inflater.inflate(LayoutResources.sharelogindialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringResources.kaixinLogin).setView(loginbox)
			.setPositiveButton(
				StringResources.str_login,
				new LoginClickListener(
					this, 
					loginbox, 
					intentClassName))
			.setNegativeButton(
				StringResources.str_cancel,
				new CancelClickListener(this))
			.create()
			.show();
	}

	
}
