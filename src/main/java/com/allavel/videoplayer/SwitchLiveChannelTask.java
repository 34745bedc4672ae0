/*
 * Background task that moves live playback one channel back (direction 1) or forward (direction
 * 2). It finds the current tvCode in liveShowList, picks the neighbour, announces the switch, and
 * requests that channel's stream list with a signed key. Each entry becomes a StreamVariant stored
 * in resolutionMap and resolutionNames. Sorted by BitrateComparator, the variants become
 * resolutionList and playInfoHelper's items, and StartLiveStreamTask plays the first one on the UI
 * thread. Otherwise the no-URL message is shown.
 */
package com.allavel.videoplayer;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.AppResources.StringResources;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.model.ItemGroup;
import com.allavel.common.model.StreamVariant;

class SwitchLiveChannelTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	final int direction;
	
	//direction == 1 : last
	//direction == 2 : next
	SwitchLiveChannelTask(KanbaVideoPlayerActivity activity, int direction) {
		this.activity = activity;
		this.direction = direction;
	}
	
	public void run() {
		
		// The task returns silently when there is no channel list, no current tvCode, or that code
		// is not in the list.
		if (activity.liveShowList == null || activity.liveShowList.size() == 0) {
			return;
		}
		
		int size = activity.liveShowList.size();
		
		if(activity.tvCode == null || activity.tvCode.equals("")) {
			return;
		}else {				
			int position = activity.liveShowList.indexOf(activity.tvCode);
			if (position < 0) {
				return;
			}
			String tempTvCode = null;
			// The list does not wrap: stepping back from index 0, or forward from the last index,
			// leaves tempTvCode null; for example, size 5, position 4 and direction 2.
			if (position == 0 && direction == 1) {
			
			} else if (position == (size-1) && direction == 2) {
				
			} else {
				
				if (direction == 1) {
					tempTvCode = activity.liveShowList.get(position - 1);
				} else {
					tempTvCode = activity.liveShowList.get(position + 1);
				}
			}
			
			// A missing neighbour only shows the no-previous or no-next channel message; nothing
			// is requested.
			if (tempTvCode == null) {
				if (direction == 1) {
					activity.showMessageOnUi(
							activity.getString(StringResources.nolastlivechannel));
				} else {
					activity.showMessageOnUi(
							activity.getString(StringResources.nonextlivechannel));
				}
			} else {
				
				// The switching notice substitutes the neighbour's tvname into the template, and
				// is skipped when headerMap is null.
				if (activity.headerMap != null) {					
					String displayText = StringUtils2.replace(
							activity.getString(StringResources.switching_channel), 
							"{tvname}", activity.headerMap.get(tempTvCode));
					activity.showMessageOnUi(displayText);
				}
				
				String requestUrl = "http://www.channels.example/webservice/live/tvChannel.jsp?tvcode={tvcode}&key={key}";
				
				requestUrl = StringUtils2.replace(requestUrl, 
						"{tvcode}", tempTvCode); 
				
				// The {key} placeholder gets StringUtils2.sign computed over the neighbour's
				// tvcode, so both query values refer to the same channel.
				String tempStr = StringUtils2.sign(activity.getApplication(), tempTvCode);        	
				requestUrl = StringUtils2.replace(requestUrl, 
						"{key}", tempStr);
				
				String canshu = HttpClient3.get(
						activity.getApplication(), requestUrl);
				
				Log.v(activity.logTag, "getprogramlist=="+requestUrl+" json=="+canshu);
				
				//from json to list
				if(canshu != null && !canshu.equals("[]")) {
					// A null or "[]" response ends the task here with no message; anything else is
					// parsed as a JSON object.
					try {
						JSONObject jObject = new JSONObject(canshu);
						
						if(jObject != null && !"".equals(jObject)) {
							// This is created before any variant is parsed; a later JSON read
							// that throws clears playInfoHelper again.
							activity.playInfoHelper = new ItemGroup();
							JSONArray playurllist = null;
							if(jObject.has("playurllist")) {
								playurllist = jObject.getJSONArray("playurllist");
							}
							
							ArrayList<StreamVariant> vitems = null;
							if(playurllist != null && playurllist.length() > 0) {
									
								vitems = new ArrayList<StreamVariant>();                                            
								int playurllistLength = playurllist.length();
								// resolutionNames is reallocated for each response, while
								// resolutionMap is only added to here, keyed by the display name.
								activity.resolutionNames = new String[playurllistLength];
								//循环解析码流信息
								for(int i = 0; i < playurllistLength; i++) {
						               
									JSONObject jobj = (JSONObject) playurllist.get(i);
									StreamVariant citem = new StreamVariant();
									// Missing numeric fields default to 0, missing strings to
									// null, and a missing isRealfilepath to 1; id goes into
									// fileSize, playurl into label, referer into name, and
									// videotype into url.
									citem.setFileSize(jobj.has("id")?jobj.getLong("id"):0l);	
									citem.setWidth(jobj.has("width")?jobj.getInt("width"):0);
									citem.setHeight(jobj.has("height")?jobj.getInt("height"):0);
									citem.setBitrate(jobj.has("bitrate")?jobj.getInt("bitrate"):0);
									citem.setLabel(jobj.has("playurl")?jobj.getString("playurl"):null);
									citem.setName(jobj.has("referer")?jobj.getString("referer"):null);
									citem.setUrl(jobj.has("videotype")?jobj.getString("videotype"):null);
									citem.setQualityLevel(jobj.has("isRealfilepath")?jobj.getInt("isRealfilepath"):1);
									vitems.add(citem);
									// Names read like "来源2 分辨率1280x720 码流800Kbps" (source,
									// resolution, bitrate); the 1-based source index keeps keys
									// distinct within one response.
									String res = "来源"+(i+1)+" 分辨率"+citem.getWidth()+"x"+citem.getHeight()+" 码流"+citem.getBitrate()+"Kbps";              	
									activity.resolutionMap.put(res, citem);
									activity.resolutionNames[i] = res;
								}
							}
	        	
							// vitems is null when playurllist is absent or empty, which clears
							// resolutionList and leads to the no-URL message below.
							if(vitems!=null) {
								Collections.sort(vitems, activity.new BitrateComparator());
								activity.playInfoHelper.setItems(vitems);
								activity.resolutionList = vitems;
							} else {
								activity.resolutionList = null;
							}
	        	
							activity.playInfoHelper.setTvName(jObject.has("tvname")?jObject.getString("tvname"):null);	       	
							activity.playInfoHelper.setTvCode(jObject.has("tvcode")?jObject.getString("tvcode"):null);  
							
						}
					} catch (JSONException e) {
						// A body that is not a JSON object also lands here and ends in the no-URL
						// message.
						activity.playInfoHelper = null;
					}
					
					if (activity.playInfoHelper != null && activity.resolutionList != null) {
						activity.runOnUiThread(new StartLiveStreamTask(this));
					} else {
						activity.showMessageOnUi(activity.getString(StringResources.noliveshowurl));
					}
		        	
				}
			}
		}
			
	}
}
