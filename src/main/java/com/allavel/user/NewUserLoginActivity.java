/*
 * Handles sign-in by username and password and through several third-party accounts. login and
 * loginThirdParty hand a worker plus success and error handlers to a TaskRunner. The Weibo path
 * arrives through AuthListener instead, which builds a user map, calls the service and starts a
 * SinaLoginTask. onCreate prefills the fields from stored history, wires each login button that
 * exists and hides two third-party sections. saveLoginInfo writes the given credentials to shared
 * preferences, and onActivityResult passes results on to weiboAuth when it is set.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.model.User;

public class NewUserLoginActivity extends BaseActivity {
	/**
	 * Filled from the "callBackActivity" extra in onCreate; it becomes null if the extra is
	 * missing.
	 */
	String callbackActivity = "";
	com.weibo.sdk.android.c.a_2 weiboAuth;
	com.weibo.sdk.android.b_2 weiboSso;
	/**
	 * Lets the listeners and nested code reach the activity through a plain field.
	 */
	NewUserLoginActivity self = this;
	/**
	 * A counter that login resets to zero before each manual attempt.
	 */
	int attempts = 0;

	final void login() {
		attempts = 0;
		
		AutoCompleteTextView loginUsernameEdit = (AutoCompleteTextView) findViewById(AppResources.IdResources.login_username);
		EditText loginPasswordEdit = (EditText) findViewById(AppResources.IdResources.login_password);
		String username = loginUsernameEdit.getText().toString();
		String password = loginPasswordEdit.getText().toString();

		// Blank means empty after trimming, so input made only of spaces shows the failure toast
		// and starts no task.
		if (username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) {
			Toast.makeText(self,
					getString(AppResources.StringResources.str_login_failed_msg),
					Toast.LENGTH_SHORT).show();
			return;
		}

		TaskRunner taskRunner = new TaskRunner(self);

		taskRunner.setMessage("登录中,请稍等...");

		taskRunner.setWorker(new LoginTask(this, username, password));

		taskRunner.setSuccessListener(new LoginResultHandler(this));

		taskRunner.setErrorListener(new LoginErrorHandler(this));

		taskRunner.execute();
	}

	final void loginThirdParty(final int shareType, String username, String loginType) {

		// The task receives username and shareType, and the runner shows a waiting message while
		// it runs.
		TaskRunner taskRunner = new TaskRunner(self);

		taskRunner.setMessage("登录中,请稍等...");

		ShareLoginTask task = new ShareLoginTask(this, username, shareType);

		taskRunner.setWorker(task);

		taskRunner.setSuccessListener(new ShareLoginResultHandler(this));

		taskRunner.setErrorListener(new ShareLoginErrorHandler(this));

		taskRunner.execute();
	}

	final void saveLoginInfo(String username, String password, int shareType, String nickname) {
		SharedPreferences prefs = self.getSharedPreferences(
				"KuaiShouUserService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// The four keys are removed and committed first, then written back with a second commit on
		// the same editor.
		editor.remove("username");
		editor.remove("password");
		editor.remove("nickname");
		editor.remove("usersharetype");
		editor.commit();

		// 写入登录信息到SharedPreferences
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("nickname", nickname);
		// shareType is stored as text, so 1 is saved as "1".
		editor.putString("usersharetype", shareType
				+ "");
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when weiboAuth has been set; otherwise only the base class
		// sees them.
		if (weiboAuth != null) {
			weiboAuth.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(AppResources.LayoutResources.new_userlogin);

		weiboSso = com.weibo.sdk.android.b_2.a(
				"YOUR_WEIBO_APP_KEY",
				"http://www.videoapp.example");

		callbackActivity = getIntent().getStringExtra("callBackActivity");

		// Suggestions are attached before the dropdown is dismissed below, so no suggestion list
		// is left open when the screen appears.
		ViewUtils.attachEmailSuggest(AppResources.IdResources.login_username, self);

		AutoCompleteTextView loginUsernameEdit = (AutoCompleteTextView) findViewById(AppResources.IdResources.login_username);
		// The keyboard's action key moves focus on to the next field.
		loginUsernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		loginUsernameEdit.dismissDropDown();

		EditText loginPasswordEdit = (EditText) findViewById(AppResources.IdResources.login_password);
		loginPasswordEdit.setOnKeyListener(new LoginEnterKeyListener(this, loginUsernameEdit));

		// 读取历史登录信息
		SharedPreferences historyPrefs = self.getSharedPreferences(
				"KuaiShouUserServiceHistory",
				Context.MODE_PRIVATE);
		// Empty strings are the defaults, so with no history both fields start empty.
		String his_username = historyPrefs.getString(
				"his_username", "");
		String his_password = historyPrefs.getString(
				"his_password", "");
		AppLog.logVerbose("NewUserLoginActivity", "his_username:" + his_username);

		loginUsernameEdit.setText(his_username);
		loginPasswordEdit.setText(his_password);

		loginUsernameEdit.setOnClickListener(new LoginFocusClickListener(this));
		loginPasswordEdit.setOnClickListener(new SoftInputClickListener(this));

		Button sinaLogin = (Button) findViewById(AppResources.IdResources.sina_login);
		Button qqLogin = (Button) findViewById(AppResources.IdResources.qq_login);
		Button tecentLogin = (Button) findViewById(AppResources.IdResources.tecent_login);
		Button kaixinLogin = (Button) findViewById(AppResources.IdResources.kaixin_login);
		Button renrenLogin = (Button) findViewById(AppResources.IdResources.renren_login);

		if (sinaLogin != null) {
			sinaLogin.setOnClickListener(new WeiboLoginClickListener(this));
		}

		if (qqLogin != null) {
			qqLogin.setOnClickListener(new QQZoneLoginClickListener(this));
		}

		if (tecentLogin != null) {
			tecentLogin.setOnClickListener(new QQLoginClickListener(this));
		}

		if (kaixinLogin != null) {
			kaixinLogin.setOnClickListener(
					new SharePlatformLoginClickListener(this));
		}

		if (renrenLogin != null) {
			renrenLogin.setOnClickListener(
					new RenrenLoginClickListener(this));
		}

		Button closeButton = (Button) findViewById(AppResources.IdResources.title_back);
		if (closeButton != null) {
			closeButton.setOnClickListener(new CloseClickListener(this));
		}

		Button loginButton = (Button) findViewById(AppResources.IdResources.login_button);
		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginClickListener(this));
		}

		// Neither lookup is null-checked, so the layout must contain both ids.
		findViewById(AppResources.IdResources.thirdpartygrid2).setVisibility(View.GONE);
		findViewById(AppResources.IdResources.lin_kaixin).setVisibility(View.GONE);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		View loginForm = LayoutInflater.from(this).inflate(
				AppResources.LayoutResources.sharelogindialog, null);

		// Only id 1 yields a dialog, and any other id returns null. The form is inflated for every
		// id and handed, with this activity, to the positive button's listener.
		switch (id) {

		case 1:
			dialog = new AlertDialog.Builder(this)
			.setTitle(
					AppResources.StringResources.sinaWeiboTitle)
					.setView(loginForm)
					.setPositiveButton(
							AppResources.StringResources.str_login,
							new ShareLoginDialogListener(this,loginForm))
					.setNegativeButton(
							AppResources.StringResources.str_cancel,
							new ShareDialogCancelListener(this)).create();
			break;

		default:
			break;
		}
		return dialog;

	}

	class AuthListener implements com.weibo.sdk.android.d_2 {
		/**
		 * Inside this class "this" means the listener, not the activity; this field gives handlers
		 * direct access to the activity.
		 */
		final NewUserLoginActivity activity = NewUserLoginActivity.this;

		@Override
		public void a(Bundle values) {
			// 从 Bundle 中解析 Token
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String userId = values.getString("uid");
			String username = values.getString("userName");
			UserActivity.accessToken = new com.weibo.sdk.android.a_2(token,
					expires_in);
			// Nothing further happens when a() on the new token returns false.
			if (UserActivity.accessToken.a()) {

				UserService shareMgr = UserService.getInstance();

				WeiboOauth2 oauth2 = new WeiboOauth2();
				oauth2.setToken(token);

				// showUser runs inline in this callback, before any TaskRunner is created.
				User user = oauth2.showUser(userId);

				// shareType goes into the map as the string "1" and into loginWithShareMap as the
				// int 1.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("user", user);
				map.put("access_token", token);
				map.put("userId", userId);
				map.put("shareType", "1");
				map.put("sina_access_expireIn", expires_in);
				
				// The service call's message is only logged; the SinaLoginTask below runs whatever
				// that message says.
				String result = shareMgr.loginWithShareMap(
	        			userId,
	        			1, 
	        			map, getApplication().getPackageName(), self).getMessage();

	        	AppLog.logErrorMessage("yin","result----"+result);

				TaskRunner taskRunner = new TaskRunner(self);

				taskRunner.setMessage("登录中,请稍等...");

				// Here "this" is the AuthListener, so the worker and both callbacks receive the
				// listener and reach the activity through its activity field.
				taskRunner.setWorker(new SinaLoginTask(
						this,
						userId,
						map, user, username, token, expires_in));

				taskRunner
				.setSuccessListener(new LoginSuccessCallback(this));

				taskRunner.setErrorListener(new LoginErrorCallback(this));

				taskRunner.execute();

				// The lookup only logs when the class is missing and does not affect the login.
				try {
					Class.forName("com.weibo.sdk.android.a.a");
				} catch (ClassNotFoundException e) {
					Log.i("NewUserLoginActivity",
							"com.weibo.sdk.android.api.WeiboAPI not found");
				}
			}
		}

		/**
		 * The three remaining callbacks each show a long toast, and none of them starts a task.
		 */
		@Override
		public void a(com.weibo.sdk.android.g e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void a() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void a(com.weibo.sdk.android.h e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}
}
