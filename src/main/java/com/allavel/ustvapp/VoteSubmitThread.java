/*
 * Background thread that GETs a rating JSON and passes it to voteHandler. The three rating fields
 * are copied as strings, together with the caller's type, user code, device id and MAC. A vote
 * request is posted with what 0 and other requests with what 1. Any failure (network, JSON parsing
 * or a missing key) posts what 3 with no obj.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;

import com.allavel.common.HttpClient3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VoteSubmitThread extends Thread {
	final Handler voteHandler;
	final boolean isVoteRequest;
	final String url;
	final String type;
	final String userCode;
	final String deviceId;
	final String mac;
	
	VoteSubmitThread(Handler _voteHandler, String _url, String _type, String _usercode,
			String _deviceId, String _mac,boolean _isVoteRequest)
	{
		voteHandler = _voteHandler;
		url = _url;
		type=_type;
		userCode=_usercode;
		deviceId=_deviceId;
		mac=_mac;
		isVoteRequest=_isVoteRequest;
	}
	
	@Override
	public void run() {	
		Map<String, Object> result = new HashMap<String, Object>();
		// The message is obtained before the request so the failure branch can send it.
		Message vmsg = Message.obtain(voteHandler);
		try {
			String response = HttpClient3.get(url);
			JSONObject jsonObject = new JSONObject(response);
			result.put("goodrate", jsonObject.get("goodrate").toString());
			result.put("badvoter", jsonObject.get("badvoter").toString());
			result.put("goodvoter", jsonObject.get("goodvoter").toString());
			result.put("type", type);
			result.put("usercode", userCode);
			result.put("deviceid", deviceId);
			result.put("mac", mac);
		} catch (Exception e) {
			e.printStackTrace();
			vmsg.what=3;
			vmsg.sendToTarget();
			return;
		}
		if(isVoteRequest){
			vmsg.what=0;
		}else{
			vmsg.what=1;
		}
		vmsg.obj = result;
		vmsg.sendToTarget();
	}
}
