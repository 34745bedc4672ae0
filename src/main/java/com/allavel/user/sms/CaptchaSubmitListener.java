/*
 * Reads the typed code. If StringUtils2.isCaptcha accepts it, the server check starts; otherwise a
 * short toast is shown and nothing is sent.
 */
package com.allavel.user.sms;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.StringUtils2;

class CaptchaSubmitListener implements View.OnClickListener {
	
	final BindSmsEnterCaptcha activity;
	
	CaptchaSubmitListener(BindSmsEnterCaptcha activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String captcha = ((EditText)activity.findViewById(com.allavel.AppResources.IdResources.edtcaptcha)).getText().toString();
		if (StringUtils2.isCaptcha(captcha)) {
        	// Uses the phone that came with the screen's intent, not anything typed here.
        	activity.verifyCaptcha(activity.phone, captcha);
		} else { 
        	Toast.makeText(activity, "请输入正确验证码", Toast.LENGTH_SHORT).show();
        }
	}

}
