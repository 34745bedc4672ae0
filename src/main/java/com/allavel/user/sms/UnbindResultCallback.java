/*
 * Reports the unbind reply that UnbindTask stored under "result", using toasts.
 */
package com.allavel.user.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.StringUtils2;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;

import java.util.Map;

import org.json.JSONObject;

class UnbindResultCallback extends OnSuccessListener {

	final BindSmsService service;
	final UserService account;
	final Handler handler;
	
	UnbindResultCallback(BindSmsService service, UserService account, Handler handler) {
		this.service = service;
		this.account = account;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message message) {
		Object res = result.get("result");
		if (res != null) {
			try {
				JSONObject json = new JSONObject(res.toString());
				Toast.makeText(context, StringUtils2.decode(json.getString("msg")), Toast.LENGTH_LONG).show();
				if (json.getInt("ret") == 0) {
					// 解绑手机成功
					account.setUserPhone("0");
					handler.obtainMessage().sendToTarget();
				}
			} catch (Exception ex) {
				Toast.makeText(context, "解除失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "解除失败", Toast.LENGTH_LONG).show();
		}
	}
}
