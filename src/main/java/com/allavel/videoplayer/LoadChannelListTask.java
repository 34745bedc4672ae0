/*
 * Background task that fetches the live channel list and rebuilds the activity's channel lookup.
 * headerMap maps each tvcode to its tvname, and liveShowList keeps the tvcodes in server order;
 * SwitchLiveChannelTask reads both to step to the previous or next channel.
 */
package com.allavel.videoplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.HttpClient3;

class LoadChannelListTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	
	LoadChannelListTask(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		
		String serverUrl = HttpClient3.get(
				activity.getApplication(), "http://www.channels.example/webservice/live/tvChannel.jsp");
		
		JSONArray jObject = null;
		boolean isjsonNull = false;
		
		// isjsonNull ends true only when the body is non-null, is not the literal "[]", and parses
		// to a non-empty array; otherwise both collections keep their old contents.
		if (serverUrl != null && !serverUrl.equals("[]")) {
			try {
				jObject = new JSONArray(serverUrl);
				if (jObject != null && jObject.length() > 0)
					isjsonNull = true;
			} catch (JSONException e) {
				isjsonNull = false;
			}
		}
		
		if(isjsonNull) {
			activity.headerMap = new HashMap<String, String>();
			activity.liveShowList = new ArrayList<String>();
			
			//each channel
			int tempListLength = jObject.length();
			for (int i = 0; i < tempListLength; i++) {
				// A channel entry lacking tvcode or tvname throws here, is printed and skipped,
				// and the remaining channels are still added.
				try {
					String tvcode = null;
					String tvname = null;
					
					JSONObject jobj = (JSONObject) jObject.get(i);
					tvcode = jobj.getString("tvcode");
					tvname = jobj.getString("tvname");
					
					activity.headerMap.put(tvcode, tvname);
					activity.liveShowList.add(tvcode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
