package com.allavel.user;

import android.content.DialogInterface;

import com.allavel.user.sms.BindSmsService;

class BindSmsConfirmListener implements DialogInterface.OnClickListener {
	final BindPhoneClickListener helper;
	
	BindSmsConfirmListener(BindPhoneClickListener helper) {
		this.helper = helper;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unbinds the stored user phone; the reply is posted to the activity's syncHandler.
		BindSmsService.getInstance()
				.unbindPhone(helper.userActivity.activity,
						UserService.getInstance().getUserPhone(), helper.userActivity.syncHandler);
	}
}
