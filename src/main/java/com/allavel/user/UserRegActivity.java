/*
 * Shows the registration form. It wires the terms checkbox and the register, back and close
 * buttons to listeners, and builds two terms dialogs for showDialog ids 1 and 2.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.activity.BaseActivity;

public class UserRegActivity extends BaseActivity {

	String logTag = "UserRegActivity";
	UserRegActivity activity = this;

	/**
	 * Starts as false, so the terms count as not accepted until something sets this field.
	 */
	boolean termsAccepted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.userreg);
		super.onCreate(savedInstanceState);
		
		ViewUtils.attachEmailSuggest(R.id.username_edit_txt, activity);
		
		// The checkbox must exist in the userreg layout, unlike the title and close button, which
		// are null-checked below.
		CheckBox termsOfServiceCb = (CheckBox) this.findViewById(R.id.terms_of_service_cb);
		termsOfServiceCb.setOnCheckedChangeListener( new RegCheckedListener(this));		

		Button backButton = (Button) this.findViewById(R.id.back_button);
		backButton.setOnClickListener( new OpenLoginListener(this));
		
		Button regButton = (Button) this.findViewById(R.id.reg_button);
		regButton.setOnClickListener( new RegClickListener(this));

		TextView titleTxt = (TextView) this.findViewById(R.id.title_msg);
		if (titleTxt != null)
			titleTxt.setText("用户注册");
			
		Button closeButton = (Button) this.findViewById(R.id.logout_back_button);
		if (closeButton != null)
			closeButton.setOnClickListener( new OpenLoginListener2(this));		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;

		// Id 1 shows the terms text with a single agree button. Id 2 shows the terms error message
		// with OK and cancel buttons. Any other id returns null.
		switch (id) {
			case 1 :
				dialog = new AlertDialog.Builder(UserRegActivity.this).setTitle(
						R.string.str_terms_of_service_title).setMessage(
								R.string.str_terms_of_service).setNeutralButton(
										R.string.str_agree,
										new RegDialogNoopListener(this)).create();
				break;
			case 2 :
				dialog = new AlertDialog.Builder(UserRegActivity.this).setTitle(
						R.string.str_terms_of_service_title).setMessage(
								R.string.str_terms_of_service_error).setPositiveButton(
										R.string.str_ok,
										new RegDialogNoopListener3(this))
										.setNegativeButton(
												R.string.str_cancel,
												new RegDialogNoopListener2(this)).create();
				break;
			default :
				dialog = null;
		}
		return dialog;
	}

}
