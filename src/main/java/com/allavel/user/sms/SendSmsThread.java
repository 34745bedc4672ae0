/*
 * Sends the bind request off the main thread and posts the raw reply, possibly null, to
 * resultHandler with what = 0.
 */
package com.allavel.user.sms;

class SendSmsThread extends Thread {

	final BindSmsActivity activity;
	final String phone; 
	SendSmsThread(BindSmsActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void run() {
		String result = BindSmsService.getInstance().sendBindSms(activity.activity, phone); 
		activity.resultHandler.obtainMessage(0, result).sendToTarget();
	}
}
