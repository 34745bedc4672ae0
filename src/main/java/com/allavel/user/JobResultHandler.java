/*
 * Success callback for the job update request. It decodes the raw "res" response, parses it as
 * JSON and reads "resultCode" and "message". On code 1 it stores the chosen job in UserService as
 * the profession and closes the job list. The decoded server message is shown in either case.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.StringUtils2;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JobResultHandler extends OnSuccessListener {
	
    final com.allavel.user.JobActivity activity;
	final UserService api;
	final String key;

	JobResultHandler(com.allavel.user.JobActivity activity,
			com.allavel.user.UserService api, String key) {
		super();
		this.activity = activity;
		this.api = api;
		this.key = key;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultMap,
			Message msg) {
		// A missing response counts as a failure.
		Object res = resultMap.get("res");
        if(res == null){
        	Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        	return;
        }
        try {
        	String result_ = res.toString();
        	result_ = ResponseDecoder.decodeResponse(result_);
        	JSONObject jsonObj = new JSONObject(result_);
        	long resultCode = jsonObj.getLong("resultCode");
        	String message = jsonObj.getString("message");
        	// Only code 1 is success; any other code leaves the profession unchanged and the list
        	// open.
        	if (resultCode == 1){
        		api.setProfession(key);
        		activity.finish();
        	}
        	
        	// Shown after the finish call too, so the user sees the server's message whether or
        	// not the update succeeded.
        	String decodeMsg = StringUtils2.decode(message);
        	Toast.makeText(context, decodeMsg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
        	Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        }
	}

}
