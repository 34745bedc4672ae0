/*
 * Checks a code read from an incoming SMS off the main thread. It posts the raw reply, possibly
 * null, to BindSmsActivity's resultHandler with what = 1.
 */
package com.allavel.user.sms;

class CaptchaExamineThread extends Thread {

	final BindSmsActivity activity;
	
	final String phone;
	
	final String captcha;

	CaptchaExamineThread(BindSmsActivity activity, String phone, String captcha) {
		this.activity = activity;
		this.phone = phone;
		this.captcha = captcha;
	}
	
	@Override
	public void run() {
		String result = BindSmsService.getInstance().examineCaptcha(phone, captcha); 
		activity.resultHandler.obtainMessage(1, result).sendToTarget();
	}
}
