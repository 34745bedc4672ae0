/*
 * Shows a prompt whose text and button action come from the "text" and "action" intent extras. The
 * main button gets a ShareButtonListener built with that action, and the back button gets a
 * PromptClickListener. bindSyncShare sets the current user's auto-share action to "1,2,3,4"
 * through UserService.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseActivity;

public class WeiboPromptActivity extends BaseActivity {

	private static String logTag = "WeiboPromptActivity";
	final Activity activity = this;
	
	final void bindSyncShare(){
		// Any exception from UserService is printed and swallowed, so the caller never sees a
		// failure.
		try{
		
			AppLog.logVerbose(logTag, "bindSyncShare!!");
			UserService userService = UserService.getInstance();				
			userService.setAutoShareAction(userService.getUsername(), "1,2,3,4", activity);
			
		}catch (Exception e){
			e.printStackTrace();
		}		
}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboprompt);
		
		Intent intent = getIntent();   
		
		// Either extra is null when the caller omits it; TextView shows a null text as empty.
		String text = intent.getStringExtra("text");
		String action = intent.getStringExtra("action");
		

		TextView qqtext = (TextView) this.findViewById(R.id.qq_prompt);
		qqtext.setText(text);
		
		Button gotoqq_button = (Button) this.findViewById(R.id.goto_qq_button);
		gotoqq_button.setOnClickListener(new ShareButtonListener(this, action));

        //添加按钮监听
		Button cancelButton = (Button) this.findViewById(R.id.back_button);
		cancelButton.setOnClickListener(  new PromptClickListener(this));
	}

}
