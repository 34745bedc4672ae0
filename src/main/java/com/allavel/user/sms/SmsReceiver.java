/*
 * Reads incoming SMS while BindSmsActivity is resumed. For each message part from one fixed
 * sender, it extracts the code and starts a server check using the number in the phone field.
 */
package com.allavel.user.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.allavel.common.AppLog;
import com.allavel.common.StringUtils2;

class SmsReceiver extends BroadcastReceiver {
	
	final BindSmsActivity activity;
	
	SmsReceiver(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) { 
		AppLog.logVerbose("smsReceiver", "获取短息消息……");
		Bundle bundle = intent.getExtras();        //获取短信内容  
		// Each pdus entry is one raw message part, which createFromPdu turns into an SmsMessage.
		Object[] pdus = (Object[])bundle.get("pdus");  
	    SmsMessage[] msgs = new SmsMessage[pdus.length];   
	    String phone = null;
        for (int i = 0; i < pdus.length; i++) {  
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);  
                    // Parts from any other sender are skipped. A matching text that arrives in
                    // several parts starts one check per part that has a body.
                    if (msgs[i].getOriginatingAddress().equals("10690000000000000")) {
                    	phone = ((EditText)activity.findViewById(com.allavel.AppResources.IdResources.edtphone)).getText().toString();
                    	String smsBody = msgs[i].getMessageBody();
                    	if (smsBody != null) { 
		                    // examineCaptcha only starts a thread, so this try covers starting it.
		                    // The reply reaches resultHandler with what = 1.
		                    String captcha = StringUtils2.extractCaptcha(smsBody);
		                	try { 
		                    	activity.examineCaptcha(phone, captcha);
		    				} catch (Exception ex) { 
		                    	
		                    }  
                    	}
                    }
        }    
    } 
}
