/*
 * Finishes an authorization screen once its task succeeds. It reads a text reply from the result
 * map under "result" and toasts either a success message or the reply itself.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AuthorizeResultHandler extends OnSuccessListener {
	final AuthorizeCallback helper;
	final Activity activity;
	
	AuthorizeResultHandler(AuthorizeCallback helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message response) {
		UserService shareManager = UserService.getInstance();
		String res = (String) result.get("result");
		// The check ignores case and surrounding spaces, so " OK " counts as success. Null or
		// blank text falls to the else branch.
		if (res != null && res.trim().length() > 0
				&& res.trim().toLowerCase().equals("ok")) {
			Toast.makeText(context, "授权成功!", Toast.LENGTH_SHORT).show();
			if (shareManager.getAccountKey() == null) {
				activity.finish();
			} else {
				helper.activity.onAuthorizeDone(activity);
				activity.finish();
			}
			
		} else {
			Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			helper.activity.onAuthorizeDone(activity);
			activity.finish();
		}
	}
}
