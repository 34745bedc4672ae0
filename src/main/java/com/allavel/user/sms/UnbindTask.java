/*
 * Worker that TaskRunner runs to unbind a phone. It posts method=unbind with the GBK-encoded
 * username and the phone to smsUrl.
 */
package com.allavel.user.sms;

import android.content.Context;

import com.allavel.common.HttpClient3;
import com.allavel.common.AppConfig;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskWorker;

import java.util.HashMap;
import java.util.Map;

class UnbindTask extends TaskWorker {
	
	final BindSmsService service;
	
	final String username;
	
	final String phone;
	
	UnbindTask(BindSmsService service, String username, String phone) {
		this.service = service;
		this.username = username;
		this.phone = phone;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> data) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method", "unbind");
		params.put("username", StringUtils2.encode(username, "gbk"));
		params.put("phone", phone);
		// The raw reply, possibly null, goes into the result map under "result" for
		// UnbindResultCallback. The method returns 0 whatever the reply says, so server-side
		// failures are handled as success replies, while thrown exceptions leave this method.
		String result = HttpClient3.post(AppConfig.smsUrl, params);
		this.getResult().put("result", result);
		return 0;
	}
}
