/*
 * Success listener for the bind task; it reads the UserResult that BindLoginTask stored under
 * "UserResult" and acts on its code.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class BindResultHandler2 extends OnSuccessListener {
		final BindClickListener2 outer;
		final String username;
		final String password;
		BindResultHandler2(BindClickListener2 outer, String username, String password) {
			this.outer = outer;
			this.username = username;
			this.password = password;
		}
		@Override
		public void onSuccess(Context context,
				Map<String, Object> resultMap, Message msg) {
			UserService svc = UserService.getInstance();
			UserResult userResult = (UserResult)resultMap.get("UserResult");
			int code = userResult.getCode();
		
			// Only code 1 counts as bound: the credentials are saved with the share type and
			// UserSyncShareActivity is opened. Any other code shows a failure toast and stays on
			// this screen.
			if (code == 1) {
				outer.activity.saveUserCredentials(username, password, outer.activity.shareType);
				Toast.makeText(context, "绑定视频快手用户成功", Toast.LENGTH_SHORT).show();
				Intent intent =new Intent();
				intent.setClass(outer.activity.activity, UserSyncShareActivity.class);		

				outer.activity.startActivity(intent);
			}else{
				Toast.makeText(context, "视频快手用户名密码错误或者用户不存在,绑定失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
