/*
 * Shows the outcome of a video push. The task's "result" string is parsed as JSON and its
 * "message" field is shown in a long toast. If parsing fails, or the "status" or "message" key is
 * missing, the JSONException branch shows the generic push_error_label text instead.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushResultHandler extends OnSuccessListener {
	final AssetActivity activity;

	PushResultHandler(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> userInfo,
			Message msg) {

		String result = (String) userInfo.get("result");
		try{
			JSONObject jsonObject = new JSONObject(result);
			
			if(jsonObject!=null){
				int status = jsonObject.getInt("status");
				String message = jsonObject.getString("message");
				
				Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.show();
			}
			
		}catch(JSONException e){
			Toast toast = Toast.makeText(context, activity.getString(AppResources.StringResources.push_error_label), Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
