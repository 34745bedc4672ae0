/*
 * Fetches the live channel list over HTTP and stores it on the activity as a code-to-name map plus
 * an ordered code list. LiveProgramLoader later walks that list by index to find the previous or
 * next channel.
 */
package com.allavel.videoplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.HttpClient3;

class LiveChannelLoader implements Runnable {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
	
	LiveChannelLoader(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String result = HttpClient3.get(activity.getApplication(),
				"http://w.tvportal.example/webservice/live/tvChannel.jsp");

		boolean hasData = false;

		JSONArray jsonArray = null;

		// A null response, a literal empty array or unparsable JSON all leave hasData false, so
		// the activity keeps whatever map and list it had before.
		if (result != null && !result.equals("[]")) {
			try {
				jsonArray = new JSONArray(result);

				if (jsonArray != null && jsonArray.length() > 0) {
					hasData = true;
				}
			} catch (JSONException e) {
			}
		}
		
		if(hasData){
			// Both collections are replaced, not merged. An entry missing tvcode or tvname is
			// logged and skipped while the other entries are still added.
			activity.liveShowMap = new HashMap<String,String>();
			activity.liveShowList = new ArrayList<String>();
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				try {
					JSONObject subObj = (JSONObject) jsonArray.get(i);
					
					String tvcode = subObj.getString("tvcode");
					String tvname = subObj.getString("tvname");
					
					activity.liveShowMap.put(tvcode, tvname);
					activity.liveShowList.add(tvcode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
}
