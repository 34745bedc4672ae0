/*
 * Handles the code-check reply on the main thread after CheckCaptchaThread posts it with what = 0.
 */
package com.allavel.user.sms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.allavel.common.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class CaptchaResultHandler extends Handler {
	
	final BindSmsEnterCaptcha activity;
	
	CaptchaResultHandler(BindSmsEnterCaptcha activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Cancelled first, so the spinner closes even for a null or unparsable reply, which
		// otherwise does nothing.
		activity.progressDialog.cancel();
		JSONObject json = null;
		String result = (String) msg.obj;
		if (result != null) {
			try {
				json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (msg.what) {
				// Only what = 0 is handled. A ret of 0 opens the success screen with the phone and
				// closes this one, a ret of 1 shows the decoded msg, and other values do nothing.
				case 0:
					if (ret == 0) {
						// 跳转到成功绑定的页面
						Intent intent = new Intent();
						intent.setClass(activity, BindSmsSuccess.class);
						intent.putExtra("phone", activity.phone);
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
