/*
 * Success callback for the profile screen's field update. It decodes the raw "res" response,
 * parses it as JSON and reads "resultCode" and "message". On code 1 it updates the local field if
 * it is "sex" and redraws the screen. The decoded server message is always shown.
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

class ModifyUserResultHandler extends OnSuccessListener {

    final com.allavel.user.ModifyUserActivity activity;
	final UserService api;
	final String value;
	final String field;

	ModifyUserResultHandler(com.allavel.user.ModifyUserActivity activity,
			String field, com.allavel.user.UserService api, String value) {
		super();
		this.activity = activity;
		this.field = field;
		this.api = api;
		this.value = value;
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
        	if (resultCode == 1){
        		// Only the sex field is copied into UserService here; other fields rely on the
        		// refresh alone.
        		if (field.equals("sex")){
        			api.setSex(value);
        		}
	        	// The refresh runs for any successful field, so the screen re-reads what
	        	// UserService holds.
	        	activity.refreshViews();
        	}
        	
        	String decodeMsg = StringUtils2.decode(message);
        	Toast.makeText(context, decodeMsg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
        	Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        }
	}

}
