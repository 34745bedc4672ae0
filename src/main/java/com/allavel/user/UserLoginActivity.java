/*
 * Shows the login form, prefilled from a separate history preferences file, with buttons for
 * account login, registration and several share-account logins. startLogin runs the login on a
 * TaskRunner with a progress message and result handlers. saveUserCredentials rewrites the stored
 * username, password and share type in the "KuaiShouUserService" preferences. Which share buttons
 * are visible depends on the package name and a string resource. onCreateDialog builds two
 * share-login dialogs, for ids 1 and 3, from one shared layout.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

public class UserLoginActivity extends BaseActivity {
	
	String logTag = "UserLoginActivity";
	UserLoginActivity activity = this;
	String username, password;
	int loginType;
	/**
	 * onCreate overwrites this with the intent extra, which is null when the caller sends none.
	 */
	String callBackActivity = "";
	private int flag = 0;
	
	/**
	 * The parameter order differs from LoginTask2's constructor, which takes username and password
	 * before loginType. All the setters run before execute().
	 */
	void startLogin(int loginType, String username, String password){
		
		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("登录中,请稍等...");
		taskRunner.setWorker( new LoginTask2(UserLoginActivity.this, username, password, loginType));
		taskRunner.setSuccessListener(new LoginResultHandler2(this));
		taskRunner.setErrorListener(new LoginErrorHandler2(this));
		taskRunner.execute();
	}
	
	/**
	 * Uses two commits: the first removes the three keys, the second writes the new values.
	 * loginType is stored as a decimal string, so 2 becomes "2".
	 */
	void saveUserCredentials(String username, String password, int loginType){
		SharedPreferences user_prefs = activity.getSharedPreferences( "KuaiShouUserService", 0);
		SharedPreferences.Editor editor = user_prefs.edit();
		editor.remove("username");
		editor.remove("password");
		editor.remove("usersharetype");
		editor.commit();
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("usersharetype", loginType+"");
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.userlogin);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();    	
		callBackActivity = intent.getStringExtra("callBackActivity");
		
		ViewUtils.attachEmailSuggest(R.id.username_edit_txt, activity); 
		
		AutoCompleteTextView usernameEditTxt = (AutoCompleteTextView) this.findViewById(R.id.username_edit_txt);		
		EditText passwordEditTxt = (EditText) this.findViewById(R.id.password_edit_txt);
		
		// Missing keys default to "", so on first use both fields show empty.
		String his_user_pref = "KuaiShouUserServiceHistory";
		SharedPreferences user_prefs = activity.getSharedPreferences( his_user_pref, 0);
		String his_username = user_prefs.getString("his_username", "");
		String his_password = user_prefs.getString("his_password", "");
		AppLog.logVerbose(logTag, "his_username:"+his_username);
		usernameEditTxt.setText(his_username);
		passwordEditTxt.setText(his_password);
		
		usernameEditTxt.setOnClickListener(new ShowKeyboardClickListener(this));
		passwordEditTxt.setOnClickListener( new ShowKeyboardListener(this));
		
		// 添加按钮监听
        Button loginButton = (Button) this.findViewById(R.id.login_button);
        loginButton.setOnClickListener( new LoginClickListener2(this));
        
        Button regButton = (Button) this.findViewById(R.id.reg_button);
        regButton.setOnClickListener( new OpenRegisterListener(this));
        
        Button sina_button = (Button) this.findViewById(R.id.sina_button);
        sina_button.setOnClickListener( new WeiboBindListener(this));
        
        Button qq_button = (Button) this.findViewById(R.id.qq_button);
        qq_button.setOnClickListener( new ShareBindListener(this));
        
        Button kaixin_button = (Button) this.findViewById(R.id.kaixin_button);
        kaixin_button.setOnClickListener( new ShowType3DialogListener(this));
        

        Button renren_button = (Button) this.findViewById(R.id.renren_button);
        renren_button.setOnClickListener( new RenrenBindListener(this));
        
        // Any package name containing "vodapp4tv" hides the sina, qq and kaixin buttons; the
        // renren button stays visible.
        if (activity.getPackageName().contains("vodapp4tv") ) {        	
        	sina_button.setVisibility(View.GONE);
        	qq_button.setVisibility(View.GONE);
        	kaixin_button.setVisibility(View.GONE);
        }
        	
        // The resource text is compared exactly, so only the literal "false" hides the qq button.
        if ("false".equals(this.getString(R.string.is_needs_qq))){        		
        	qq_button.setVisibility(View.GONE);        		
        }        	
        
		TextView titleTxt = (TextView) this.findViewById(R.id.title_msg);
		// The title view and the close button are optional in the layout.
		if (titleTxt != null)
			titleTxt.setText("用户登录");
			
		Button closeButton = (Button) this.findViewById(R.id.logout_back_button);
		if (closeButton != null)
			closeButton.setOnClickListener( new CancelClickListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// The layout is inflated on every call, even for unknown ids. The same inflated view goes
		// to the dialog and to its positive-button listener. Android calls onCreateDialog once per
		// id and reuses the resulting dialog, so each id keeps the view from its first call.
		LayoutInflater factory = LayoutInflater.from(this);
    	final View view = factory.inflate(R.layout.sharelogindialog, null);
    	AlertDialog dialog = null;
   	   
		switch (id) {
			// Id 1 uses the sina title and id 3 the kaixin title. Both share one layout but use
			// different button listeners.
			case 1 :
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.sinaWeiboTitle)
				.setView(view)
				.setPositiveButton(R.string.str_login,
						new LoginShareConfirmListener(this, view))    	                
						.setNegativeButton(R.string.str_cancel,
								new LoginDialogCancelListener(this)).create();
				break;
			case 3 :
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.kaixinTitle)
				.setView(view)
				.setPositiveButton(R.string.str_login,
						new LoginShareClickListener(this, view))    	                
						.setNegativeButton(R.string.str_cancel,
								new CancelLoginListener(this)).create();
				break;
		
			// Any other id returns null, so no dialog is created.
			default :
				dialog = null;
		}
		return dialog;
	}

}
