/*
 * Validates the feedback form and, if it passes, submits it through a TaskRunner that shows a
 * waiting message while SubmitWaitTask runs. Content must be 1 to 249 characters long, otherwise
 * the click does nothing. Email and phone are optional but are checked when non-empty. Each failed
 * check posts its own message through activity.postResult, so both messages can appear before the
 * click returns.
 */
package com.allavel.other;

import android.view.View;
import android.widget.EditText;

import com.allavel.AppResources.StringResources;
import com.allavel.common.task.TaskRunner;
import com.allavel.common.task.TaskWorker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OpinionSubmitClickListener implements View.OnClickListener {
	
	OpinionSubmitClickListener(KSUserOpinionFeedActivity activity, EditText contentInput, EditText phoneInput, EditText emailInput) {
		this.activity=activity;
		this.contentInput=contentInput;
		this.phoneInput=phoneInput;
		this.emailInput=emailInput;
	}

	final KSUserOpinionFeedActivity activity;

	final EditText contentInput;
	final EditText phoneInput;
	final EditText emailInput;

	@Override
	public void onClick(View v) {
    	if (contentInput == null || phoneInput == null || emailInput == null)
    		return;

    	final String content = contentInput.getText().toString();
		final String phone = phoneInput.getText().toString();
		final String email = emailInput.getText().toString();

		if (content.length() <= 0 || content.length() >= 250)
			return;
		
		boolean isEmailRightFlag = true;
		boolean isPhoneRightFlag = true;
		
		if (email != null && email.length() > 0) {
			isEmailRightFlag = activity.isValidEmail(email);
			if (!isEmailRightFlag) {
				activity.postResult("您输入的邮箱格式存在非法字符，请重新输入");
			}
		}
		
		if (phone != null && phone.length() > 0) {
			// Example: 13812345678 passes (13, then 8, then eight digits), while 15412345678 fails
			// because 4 is excluded after 15.
			Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		    Matcher matcherPhone = pattern.matcher(phone);
		    if (!matcherPhone.matches()) {
		    	isPhoneRightFlag = false;
	            activity.postResult("您输入的手机号码不合法，请重新输入");
		    }
		}
		
		if (!isEmailRightFlag || !isPhoneRightFlag) {
			return;
		}
		
		TaskRunner taskRunner = new TaskRunner(activity.context);
        taskRunner.setMessage(activity.getString(StringResources.submit_waiting));
        // The task gets this listener so it can reach the activity. The success and error
        // callbacks do nothing, so the user-visible result comes only from the task's own
        // postResult calls.
        TaskWorker worker = new SubmitWaitTask(this, content, phone, email);
        taskRunner.setWorker(worker);
        taskRunner.setSuccessListener(new SubmitSuccessCallback(this));
        taskRunner.setErrorListener(new SubmitErrorCallback(this));
        taskRunner.execute();
	}
}
