/*
 * Starts a check-in when the submit button is pressed. The text of the checkin_content field, or
 * an empty string if that view is absent, goes to CheckInMethods.checkRepeatComment together with
 * the previous text kept in CheckInActivity.loginState.
 */
package com.allavel.other;

import android.view.View;
import android.widget.EditText;

import com.allavel.AppResources;

class CheckInSubmitClickListener implements View.OnClickListener{
	
	final CheckInActivity activity;
	
	CheckInSubmitClickListener(CheckInActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//检测是否繁忙
		EditText editText=(EditText)activity.context.findViewById(AppResources.IdResources.checkin_content);
		String str;
		str = editText == null ? "" : editText.getText().toString();
		CheckInMethods msgUtil=CheckInMethods.getInstance();
		if(msgUtil.checkRepeatComment(str,CheckInActivity.loginState,activity.context))
		{
			// The accepted text is saved before the dialog opens, so the next press is compared
			// against it.
			CheckInActivity.loginState=str;
			activity.showCommentDialog();
		}
	}

}
