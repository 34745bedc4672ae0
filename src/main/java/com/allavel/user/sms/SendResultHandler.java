/*
 * Handles server replies for BindSmsActivity on the main thread. what = 0 is the send reply from
 * SendSmsThread, and what = 1 is the code-check reply from CaptchaExamineThread.
 */
package com.allavel.user.sms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.allavel.common.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class SendResultHandler extends Handler {
	
	final BindSmsActivity activity;
	
	SendResultHandler(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		JSONObject json = null;
		String result = (String) msg.obj;
		// A null or unparsable reply is ignored, so the countdown keeps running.
		if (result != null) {
			try {
				json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (msg.what) {
				// A send reply with ret 1 stops the countdown and shows the decoded msg. Any other
				// ret lets the countdown run on to the code screen.
				case 0:
					if (ret == 1) {
						activity.progressHandler.removeMessages(0);
						activity.progressDialog.dismiss();
						activity.createInfoDialog(StringUtils2.decode(json.getString("msg"))).show();
					}
					break;
				// A parsed check reply stops the countdown. A ret of 0 skips the code screen and
				// opens the success screen with the typed phone.
				case 1:
					activity.progressHandler.removeMessages(0);
					activity.progressDialog.dismiss();
					if (ret == 0) {
						// 跳转到成功绑定的页面
						String phone = ((EditText) activity.findViewById(com.allavel.AppResources.IdResources.edtphone)).getText().toString();
						Intent intent = new Intent();
						intent.setClass(activity.activity, BindSmsSuccess.class);
						intent.putExtra("phone", phone);
						activity.startActivity(intent);
						activity.finish();
					} else if (ret == 1) {
						activity.createInfoDialog(StringUtils2.decode(json.getString("msg"))).show();
					}
					break;
				}
			} catch (JSONException e) {
				
			}
		}
		super.handleMessage(msg);
	}
}
