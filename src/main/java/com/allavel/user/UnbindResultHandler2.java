/*
 * On a successful unbind, relabels the given button pair for the share type and confirms with a
 * toast; any other code only reports failure. The button ids come from the constructor, so one
 * class serves any share type.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class UnbindResultHandler2 extends OnSuccessListener {
	
	final UserForVideoActivity activity;
	final int shareType;
	final int unbindButtonId;
	final  int bindButtonId;

	UnbindResultHandler2(UserForVideoActivity activityParam, int shareTypeParam, int unbindButtonIdParam, int bindButtonIdParam) {
		this.activity = activityParam;
		this.shareType = shareTypeParam;
		this.unbindButtonId = unbindButtonIdParam;
		this.bindButtonId = bindButtonIdParam;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		UserResult userResult = (UserResult) result.get("UserResult");
		if (userResult.getCode() == 1) {
			// The share name is looked up only on success and placed into both labels, one
			// offering to bind and one to register.
			String shareName = UserService.getInstance().getShareTypeName(shareType);
			Button qqUnbindBtn1 = (Button) activity.findViewById(unbindButtonId);
			Button qqBindBtn1 = (Button) activity.findViewById(bindButtonId);
			
			// After a successful unbind the unbind button turns into the bind offer.
			qqUnbindBtn1.setText("我要绑定" + shareName);
			qqBindBtn1.setText("注册" + shareName + "用户");
			
			Toast.makeText(context, "取消绑定成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "取消绑定失败", Toast.LENGTH_SHORT).show();
		}
	}
}
