/*
 * Success callback for the field editor's update request. It decodes the raw "res" response with
 * ResponseDecoder, parses it as JSON and reads "resultCode" and "message". On code 1 it copies the
 * submitted value into UserService under the field named by the activity's type, then closes the
 * editor. Any server message is shown after being decoded by StringUtils2.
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

class EditUserResultHandler extends OnSuccessListener {

    final com.allavel.user.EditUserActivity activity;
	final UserService api;
	final String key;

	EditUserResultHandler(com.allavel.user.EditUserActivity activity,
			com.allavel.user.UserService api, String key) {
		super();
		this.activity = activity;
		this.api = api;
		this.key = key;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultMap,
			Message msg) {
		// "res" is the key EditUserUpdateTask stores the raw response under; a missing response is
		// reported as a failure.
		Object res = resultMap.get("res");
        if(res == null){
        	Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        	return;
        }
        try {
            String result__ = res.toString();
        	// The response is decoded before parsing because JSONObject reads the decoded text,
        	// not the raw one.
        	String result_ = ResponseDecoder.decodeResponse(result__);
        	JSONObject jsonObj = new JSONObject(result_);
        	long resultCode = jsonObj.getLong("resultCode");
        	String message = jsonObj.getString("message");
        	// Only code 1 counts as success; any other code keeps the editor open and leaves
        	// UserService unchanged, but its message is still shown.
        	if(resultCode == 1){
        		// A type not listed here updates no local field, yet the editor still finishes.
        		if (activity.type.equals("nickname")){
        			api.setNickname(key);
        		}else if (activity.type.equals("sex")){
        			api.setSex(key);
        		}else if (activity.type.equals("birthday")){
        			api.setBirthday(key);
        		}else if (activity.type.equals("signature")){
        			api.setSignature(key);
        		}
        		activity.finish();
        	}
        	
        	// Runs for both success and failure codes, so the user always sees the server's
        	// message.
        	String decodeMsg = StringUtils2.decode(message);
        	Toast.makeText(context, decodeMsg, Toast.LENGTH_SHORT).show();
        
        } catch (JSONException e) {
			Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}

}
