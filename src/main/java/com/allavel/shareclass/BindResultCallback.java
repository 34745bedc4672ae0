/*
 * Turns the UserResult that the bind task stored under the "UserResult" key into feedback on the
 * task runner's success path. Code 1 toasts success and opens UserActivity, codes 4 and 2 toast
 * specific refusals, and any other code toasts a generic failure.
 */
package com.allavel.shareclass;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindResultCallback extends OnSuccessListener {
	 final KaixinBindListener bindListener;
	 BindResultCallback(KaixinBindListener bindListener) {
	   this.bindListener = bindListener;
	   
	 }
	@Override
	public void onSuccess(Context context, Map<String, Object> results,
	Message msg) {
		String resultMessage = null;
		UserService mUser = UserService.getInstance();
		UserResult userResult = (UserResult)results.get("UserResult");
		// If no result was stored, the method ends without any toast.
		if (userResult != null) {
			if (userResult.getCode() == 1) {
				resultMessage = "绑定成功!";
				Toast.makeText(bindListener.channelListener.helper.activity, resultMessage, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(bindListener.channelListener.helper.activity, UserActivity.class);
				bindListener.channelListener.helper.activity.startActivity(intent);
			} else if (userResult.getCode() == 4) {
				// Share type 3 is the type KaixinBindTask binds, so the message names that
				// channel.
				resultMessage = "您绑定的" + mUser.getShareTypeName(3) + "用户已经被绑定过,绑定失败 !";
				Toast.makeText(bindListener.channelListener.helper.activity, resultMessage, Toast.LENGTH_SHORT).show();
			} else if (userResult.getCode() == 2) {
				resultMessage = "您已经绑定过该分享,绑定失败";
				Toast.makeText(bindListener.channelListener.helper.activity, resultMessage, Toast.LENGTH_SHORT).show();
			} else {
				resultMessage = "绑定失败";
				Toast.makeText(bindListener.channelListener.helper.activity, resultMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
