/*
 * Reuses the registration layout so a user arriving from a share-account login can register, with
 * the username and both password fields prefilled from intent extras. The terms checkbox, back
 * button and register button go to listeners. saveUserCredentials rewrites the stored username,
 * password and share type in the "KuaiShouUserService" preferences. onCreateDialog builds the same
 * two terms dialogs as the plain registration screen, with this class's own listeners.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.allavel.R;
import com.allavel.common.activity.BaseActivity;

public class UserRegBindActivity extends BaseActivity {

	String logTag = "UserRegActivity";
	UserRegBindActivity activity = this;
	String shareUsername, sharePassword;
	int shareType;
	boolean termsAccepted = false;
	/**
	 * Uses two commits: the first removes the three keys, the second writes the new values.
	 * loginType is stored as a decimal string, so 4 becomes "4".
	 */
	final void saveUserCredentials(String username, String password, int loginType) {
		SharedPreferences serviceStatePrefs = activity.getSharedPreferences("KuaiShouUserService", 0);
		SharedPreferences.Editor serviceEditor = serviceStatePrefs.edit();
		serviceEditor.remove("username");
		serviceEditor.remove("password");
		serviceEditor.remove("usersharetype");
		serviceEditor.commit();
		serviceEditor.putString("username", username);
		serviceEditor.putString("password", password);
		serviceEditor.putString("usersharetype", loginType + "");
		serviceEditor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userreg);

		Intent intent = getIntent();
		shareUsername = intent.getStringExtra("shareusername");
		sharePassword = intent.getStringExtra("sharepassword");
		// sharetype must arrive as a string extra holding a decimal number. A missing extra, or
		// text such as "abc", makes parseInt throw, and onCreate fails.
		shareType = Integer.parseInt(intent.getStringExtra("sharetype"));

		AutoCompleteTextView usernameEditTxt = (AutoCompleteTextView) this.findViewById(R.id.username_edit_txt);
		EditText passwordEditTxt = (EditText) this.findViewById(R.id.password_edit_txt);
		EditText passwordEditAgainTxt = (EditText) this.findViewById(R.id.password_edit_again_txt);
		usernameEditTxt.setText(shareUsername);
		passwordEditTxt.setText(sharePassword);
		// The same share password fills both password fields, so the two match as prefilled.
		passwordEditAgainTxt.setText(sharePassword);

		CheckBox termsOfServiceCb = (CheckBox) this.findViewById(R.id.terms_of_service_cb);
		termsOfServiceCb.setOnCheckedChangeListener(new BindCheckedListener(this));

		// Runs after the username text has been set above.
		ViewUtils.attachEmailSuggest(R.id.username_edit_txt, activity);

		Button backButton = (Button) this.findViewById(R.id.back_button);
		backButton.setOnClickListener(new BindCancelListener(this));

		Button regButton = (Button) this.findViewById(R.id.reg_button);
		regButton.setOnClickListener(new BindClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;

		// Id 1 shows the terms text with an agree button. Id 2 shows the terms error with OK and
		// cancel buttons. Any other id returns null.
		switch (id) {
			case 1 :
				dialog = new AlertDialog.Builder(UserRegBindActivity.this).setTitle(
						R.string.str_terms_of_service_title).setMessage(
								R.string.str_terms_of_service).setNeutralButton(
										R.string.str_agree,
										new BindDialogNoopListener(this)).create();
				break;
			case 2 :
				dialog = new AlertDialog.Builder(UserRegBindActivity.this).setTitle(
						R.string.str_terms_of_service_title).setMessage(
								R.string.str_terms_of_service_error).setPositiveButton(
										R.string.str_ok,
										new BindDialogNoopListener3(this))
										.setNegativeButton(
												R.string.str_cancel,
												new BindDialogNoopListener2(this)).create();
				break;
			default :
				dialog = null;
		}
		return dialog;
	}
}
