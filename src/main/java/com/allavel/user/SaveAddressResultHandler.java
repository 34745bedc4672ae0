/*
 * Handles the reply of AreaQueryTask. The raw reply under "res" is decoded by ResponseDecoder and
 * parsed as JSON, and its resultCode and message decide the outcome.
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

class SaveAddressResultHandler extends OnSuccessListener {
		
		final CountyActivity activity;
		final UserService api;
		final String address;
		
		SaveAddressResultHandler(CountyActivity activity, UserService api, String address) {
			this.activity = activity;
			this.api = api;
			this.address = address;
		}

		@Override
		public void onSuccess(Context context,
				Map<String, Object> resultMap, Message msg) {
			Object res = resultMap.get("res");
			// A null reply means nothing came back, so the generic failure toast is shown.
			if (res == null) {
				Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject obj = new JSONObject(ResponseDecoder.decode(res.toString()));
					long resultCode = obj.getLong("resultCode");
					String message = obj.getString("message");
					// Only resultCode 1 stores the new address on UserService and closes the
					// screen; the decoded server message is shown as a toast in every parsed case.
					if (resultCode == 1) {
						api.setLocation(address);
						activity.finish();
					}
					Toast.makeText(context, StringUtils2.decode(message), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
