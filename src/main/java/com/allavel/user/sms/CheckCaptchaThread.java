/*
 * Runs the code check off the main thread, since examineCaptcha blocks on HTTP. It posts the raw
 * reply with what = 0 to CaptchaResultHandler.
 */
package com.allavel.user.sms;

class CheckCaptchaThread extends Thread {

	final BindSmsEnterCaptcha activity;
	
	final String phone;
	
	final String captcha;
	
	CheckCaptchaThread(BindSmsEnterCaptcha activity, String phone, String captcha) {
		this.activity = activity;
		this.phone = phone;
		this.captcha = captcha;
	}
	
	@Override
	public void run() {
		String result = BindSmsService.getInstance().examineCaptcha(phone, captcha);
		activity.resultHandler.obtainMessage(0, result).sendToTarget();
	}
}
