/*
 * Turns the UserResult stored by SinaBindTask into feedback. Code 1 toasts success and opens the
 * video user activity again; code 4 says the share account is already bound by another user; code
 * 2 says this user already bound the share; any other code is a plain failure.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SinaBindResultHandler extends OnSuccessListener{
	
	final SinaBindConfirmListener parent;

	SinaBindResultHandler(SinaBindConfirmListener parentParam) {
		this.parent = parentParam;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		UserService userService = UserService.getInstance();
		UserResult userResult = (UserResult) result.get("UserResult");
		if (userResult.getCode() == 1) {
			// The context chain runs confirm listener, click listener, video activity, then its
			// inner activity.
			Toast.makeText(parent.parent.activity.activity, "绑定成功!", Toast.LENGTH_SHORT).show();
			Intent userForVideoIntent = new Intent();
			userForVideoIntent.setClass(
					parent.parent.activity.activity,
					UserForVideoActivity.class);
			parent.parent.activity.startActivity(userForVideoIntent);
		} else if (userResult.getCode() == 4) {
			// The share name for type 1 comes from UserService rather than from the label the task
			// passed.
			Toast.makeText(
					parent.parent.activity.activity,
					"您绑定的"
							+ userService.getShareTypeName(1)
							+ "用户已经被绑定过,绑定失败 !",
					Toast.LENGTH_SHORT).show();
		} else if (userResult.getCode() == 2) {
			Toast.makeText(parent.parent.activity.activity, "您已经绑定过该分享,绑定失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parent.parent.activity.activity, "绑定失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
