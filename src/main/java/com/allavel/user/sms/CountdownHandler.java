/*
 * Drives the progress dialog. Each message adds 1 and schedules the next one in 300 ms, and at 100
 * the handler closes the dialog and opens the code screen.
 */
package com.allavel.user.sms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

class CountdownHandler extends Handler {

	final BindSmsActivity activity;
	
	CountdownHandler(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void  handleMessage(Message msg) {
		// Checked before incrementing, so starting from 0 it takes 101 messages to reach the jump.
		// The phone is reread from the input field at that point.
		if (activity.progress == 100) {
			activity.progressDialog.dismiss();
			// 跳转到输入验证码的页面
			String phone = ((EditText) activity.findViewById(com.allavel.AppResources.IdResources.edtphone)).getText().toString();
			Intent intent = new Intent();
			intent.setClass(activity.activity, BindSmsEnterCaptcha.class);
			intent.putExtra("phone", phone);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.progress += 1;
			activity.progressDialog.incrementProgressBy(1);
			activity.progressHandler.sendEmptyMessageDelayed(0, 300);
		}
	}
}
