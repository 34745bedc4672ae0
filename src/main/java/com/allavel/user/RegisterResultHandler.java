/*
 * Reads the UserResult that RegisterTask stored under "UserResult". Code 1 shows a success toast,
 * opens UserActivity and finishes the form activity; any other code shows the message carried in
 * the result.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class RegisterResultHandler extends OnSuccessListener {
	
	final FormSubmitClickListener parent;

	RegisterResultHandler(FormSubmitClickListener parentParam) {
		this.parent = parentParam;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		UserResult userResult = (UserResult) result.get("UserResult");
		if (userResult.getCode() == 1) {
			Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
			Intent userIntent = new Intent();
			// The inner activity is the context for starting UserActivity, while finish is called
			// on the info activity itself.
			userIntent.setClass(parent.activity.activity,
					UserActivity.class);
			parent.activity.activity.startActivity(userIntent);
			parent.activity.finish();
		} else if (userResult.getCode() == 0) {
			Toast.makeText(context, userResult.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, userResult.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
