/*
 * Handles the login result. Code 1 raises the favorites sync flag and shows a success toast. It
 * then either returns to the activity named in callBackActivity with "resultcode" 1, or opens
 * UserActivity when no callback is set, and finishes the login screen. Any other code shows a
 * wrong-credentials toast and keeps the screen open.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.CloudFavorites;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class LoginSuccessCallback2 extends OnSuccessListener {
	final LoginClickListener2 listener;
	LoginSuccessCallback2(LoginClickListener2 listener) {
		this.listener = listener;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> taskResults, Message message) {
		UserService service = UserService.getInstance();
		UserResult result = (UserResult) taskResults.get("UserResult");
		if(1 == result.getCode()) {
			AppLog.logVerbose(this.listener.activity.logTag, "success");
			// A static flag that is raised on every successful login.
			FavoriteService.needsSync = true;
			Toast.makeText(context, 
					StringUtils3.orDefault(result.getMessage(), this.listener.activity.getString(AppResources.StringResources.str_login_success)), 
					Toast.LENGTH_SHORT).show();
			if (this.listener.activity.callBackActivity != null && this.listener.activity.callBackActivity.trim().length() != 0) {
				// The package is the callback name cut at its last dot:
				// "com.allavel.mv.MainActivity" gives "com.allavel.mv". A name with no dot makes
				// lastIndexOf return -1, and substring then throws.
				String packageName = this.listener.activity.callBackActivity.substring(0, this.listener.activity.callBackActivity.lastIndexOf("."));
				// "mv" is searched anywhere in the full class name, including the package part.
				if(this.listener.activity.callBackActivity.indexOf("mv") != -1 ) {
					CloudFavorites.syncDirectories(context, packageName);
				}
				Intent intent2 = new Intent();
				// The target is set by class-name string, so it resolves within this context's
				// package.
				intent2.setClassName(this.listener.activity.activity, this.listener.activity.callBackActivity);
				intent2.putExtra("resultcode", 1);
				this.listener.activity.activity.startActivity(intent2);
			} else {
				Intent intent = new Intent();
				intent.setClass(this.listener.activity.activity, UserActivity.class);
				this.listener.activity.startActivity(intent);
			}
			// Runs after both navigation branches, so the login screen always closes on success.
			this.listener.activity.finish();
		} else {
			AppLog.logVerbose(this.listener.activity.logTag, "failed");
			Toast.makeText(context, "用户名密码错误,登录失败", Toast.LENGTH_SHORT).show();
		}
	}
}
