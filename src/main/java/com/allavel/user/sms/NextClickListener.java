/*
 * Sends the bind request when the number passes validatePhone, then starts the progress countdown.
 */
package com.allavel.user.sms;

import android.view.View;
import android.widget.EditText;

class NextClickListener implements View.OnClickListener {

	final BindSmsActivity activity;
	
	NextClickListener(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String phone = ((EditText) activity.findViewById(com.allavel.AppResources.IdResources.edtphone)).getText().toString();

		if (activity.validatePhone(phone)) {
			// 请求服务器发送短信
			activity.requestBindSms(phone);
			activity.showDialog(1);
			// Reset before the first tick so that a second attempt restarts at 0 instead of
			// reaching 100 at once.
			activity.progress = 0;
			activity.progressDialog.setProgress(0);
			activity.progressHandler.sendEmptyMessage(0);
		}
	}
}
