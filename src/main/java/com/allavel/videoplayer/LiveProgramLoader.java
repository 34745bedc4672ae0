/*
 * Switches live playback to a neighbouring channel. It finds the current tvCode in the list filled
 * by LiveChannelLoader and picks the previous or next code. It then fetches that channel's stream
 * sources over HTTP and turns them into StreamVariant entries and display labels on the activity.
 * Messages for the user go through postUiUpdate, and on success ShowLiveProgramRunnable is posted
 * to the UI thread to play a source. Without a loaded channel list or a current tvCode found in
 * it, the run returns without any request or message.
 */
package com.allavel.videoplayer;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.AppResources;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.model.ItemGroup;
import com.allavel.common.model.StreamVariant;

class LiveProgramLoader implements Runnable {
    /**
     * Package-private so ShowLiveProgramRunnable can reach the activity through this loader.
     */
    final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
	/**
	 * 1 means previous channel and 2 means next, matching the end-of-list checks below.
	 */
	private final int direction;
	
	LiveProgramLoader(com.allavel.videoplayer.SoftVideoPlayerActivity activity, int direction){
		this.activity = activity;
		this.direction = direction;
	}

	@Override
	public void run() {
		if(activity.liveShowList == null || activity.liveShowList.size() == 0){
			return;
		}
		String playlistcode = null;
		// size holds the channel count here and is reused later for the source count.
		int size = activity.liveShowList.size();
		if(activity.tvCode != null && !activity.tvCode.equals("")){
			int currentIndex = activity.liveShowList.indexOf(activity.tvCode);
			if(currentIndex < 0){
				return;
			}
			// direction 1 switches to the previous channel, 2 to the next one
			if(currentIndex == 0 && direction == 1){
				// The list does not wrap. With codes [a, b, c], previous from a or next from c
				// leaves playlistcode null, so only the no-previous or no-next message is shown.
				playlistcode = null;
			}else if(currentIndex == (size - 1) && direction == 2){
				playlistcode = null;
			}else{
				if(direction == 1){
					playlistcode = activity.liveShowList.get(currentIndex-1);
				}else{
					playlistcode = activity.liveShowList.get(currentIndex+1);
				}
			}
		}else{
			return;
		}
		
		if(playlistcode == null){
			if(direction == 1){
				SoftVideoPlayerActivity.postUiUpdate(activity, activity.getString(AppResources.StringResources.nolastlivechannel));
			}else{
				SoftVideoPlayerActivity.postUiUpdate(activity, activity.getString(AppResources.StringResources.nonextlivechannel));
			}
			
			return;
		}
		
		
		// The switching announcement needs the name map; without it the request still goes ahead
		// silently.
		if(activity.liveShowMap != null){
			String messageTemplate = activity.getString(AppResources.StringResources.switching_channel);
			String message = StringUtils2.replace(messageTemplate, "{tvname}", activity.liveShowMap.get(playlistcode));
			SoftVideoPlayerActivity.postUiUpdate(activity, message);
		}
		// The target code goes into the query string, and key is the value StringUtils2.sign
		// computes from the application and that same code.
		String url = StringUtils2.replace("http://w.tvportal.example/webservice/live/tvChannel.jsp?tvcode={tvcode}&key={key}", "{tvcode}", playlistcode);
		url = StringUtils2.replace(url, "{key}", StringUtils2.sign(activity.getApplication(),playlistcode));

		
		String result = HttpClient3.get(activity.getApplication(), url);
		Log.v(activity.logTag, "getprogramlist==" + url + " json==" + result);
		JSONArray jsonArray = null;
		// A null response or a literal empty array ends the run here without the no-source message
		// posted in the else branch below.
		if (result != null && !result.equals("[]")) {
			boolean parsed = false;
			try {
				JSONObject programJson = new JSONObject(result);
				if(programJson != null && !"".equals(programJson)){
					// liveGroup is replaced before parsing; a later parse error leaves it
					// non-null but does not lead to ShowLiveProgramRunnable.
					activity.liveGroup = new ItemGroup();
					if(programJson.has("playurllist"))
						jsonArray = programJson.getJSONArray("playurllist");
					List<StreamVariant> urlInfos = null;
					if(jsonArray != null && jsonArray.length() > 0){
							urlInfos = new ArrayList<StreamVariant>();
							size = jsonArray.length();
							    // resolutionLabels is reallocated per channel, but resolutionMap
							    // is only added to, so a label that was already present is
							    // overwritten with the new variant.
							    activity.resolutionLabels = new String[size];

							for (int i2 = 0; i2 < size; i2++) {
								JSONObject subObj1 = (JSONObject) jsonArray.get(i2);
								
								// JSON keys are stored under setters with different names: id goes
								// to setFileSize, playurl to setLabel, referer to setName,
								// videotype to setUrl and isRealfilepath to setQualityLevel.
								// Missing keys default to 0 or null, except isRealfilepath, which
								// defaults to 1.
								StreamVariant urlInfo = new StreamVariant();
								long id = 0;
								if(subObj1.has("id"))
									id = subObj1.getLong("id");
								urlInfo.setFileSize(id);
								int width = 0;
								if(subObj1.has("width"))
									width = subObj1.getInt("width");
								urlInfo.setWidth(width);
								int height = 0;
								if(subObj1.has("height"))
									height = subObj1.getInt("height");
								urlInfo.setHeight(height);
								int bitrate = 0;
								if(subObj1.has("bitrate"))
									bitrate = subObj1.getInt("bitrate");
								urlInfo.setBitrate(bitrate);
								String playurl = null;
								if(subObj1.has("playurl"))
									playurl = subObj1.getString("playurl");
								urlInfo.setLabel(playurl);
								String referer = null;
								if(subObj1.has("referer"))
									referer = subObj1.getString("referer");
								urlInfo.setName(referer);
								String videotype = null;
								if(subObj1.has("videotype"))
									videotype = subObj1.getString("videotype");
								urlInfo.setUrl(videotype);
								int isRealfilepath = 1;
								if(subObj1.has("isRealfilepath"))
									isRealfilepath = subObj1.getInt("isRealfilepath");
								urlInfo.setQualityLevel(isRealfilepath);
								
								urlInfos.add(urlInfo);
		
								StringBuilder sb = new StringBuilder();
								// i2+1 numbers sources from 1. Example: the second source at 1280
								// by 720 and 800 gets number 2, size 1280x720 and 800Kbps in its
								// label.
								sb.append("来源").append(i2+1).append(" 分辨率").append(urlInfo.getWidth())
								.append("x").append(urlInfo.getHeight()).append(" 码流").
								append(urlInfo.getBitrate()).append("Kbps");
								// The same label keys resolutionMap and fills resolutionLabels at
								// the same index, so a chosen label leads back to its variant. Two
								// sources with equal size and bitrate still differ by their
								// number.
								activity.resolutionMap.put(sb.toString(), urlInfo);			
								activity.resolutionLabels[i2] = sb.toString();
							}
					}
					
					if(urlInfos != null){
						// Sorted after the labels are built, so the labels keep JSON order while
						// liveGroup and liveUrlInfos follow the comparator.
						Collections.sort(urlInfos, activity.new BitrateComparator());
						activity.liveGroup.setItems(urlInfos);
						// The cast holds because urlInfos is created as an ArrayList above.
						activity.liveUrlInfos = (ArrayList<StreamVariant>) urlInfos;
					} else {
						// With no playurllist, liveUrlInfos is cleared so the check below posts
						// the no-source message instead of reusing an earlier channel's sources.
						activity.liveUrlInfos = null;
					}
					// Name and code come from this response rather than from the channel list;
					// LiveStartTask reads them back from liveGroup.
					activity.liveGroup.setTvName(programJson.has("tvname") ? programJson.getString("tvname") : null);
					activity.liveGroup.setTvCode(programJson.has("tvcode") ? programJson.getString("tvcode") : null);
				}
				parsed = true;
					
			} catch (JSONException e) {
				Log.e(activity.logTag, "getprogramlist parse failed", e);
			}
			
			// An empty playurllist already leaves liveUrlInfos null, so ShowLiveProgramRunnable is
			// only posted when at least one source exists for its get(0).
			if(parsed && activity.liveGroup != null && activity.liveUrlInfos != null){
				activity.runOnUiThread(new ShowLiveProgramRunnable(this));
			}else{
				SoftVideoPlayerActivity.postUiUpdate(activity, activity.getString(AppResources.StringResources.noliveshowurl));
			}
		}
		
	}
    
}
