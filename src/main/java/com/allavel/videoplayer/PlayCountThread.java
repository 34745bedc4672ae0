/*
 * Reports a play event for a channel code to a web service from a background thread, by filling
 * the placeholders of a fixed query URL and issuing a GET. The MAC address fills both mac and
 * username, and key is a signature computed over the token. For status 0 the response body is
 * stored in the activity's liveShowUrl; for any other status it is discarded. Any failure is
 * printed and otherwise ignored.
 */
package com.allavel.videoplayer;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class PlayCountThread extends Thread {
	 final KanbaVideoPlayerActivity activity;
	 final String tvCode;
	 final int playStatus;
	 final String token;

	 /**
	  * i is the play status and s the token; both go into the URL unchanged.
	  */
	 PlayCountThread(KanbaVideoPlayerActivity ref, String tvCodeA, int i, String s)
	 {
		super();
		activity = ref;
		tvCode = tvCodeA;
		playStatus = i;
		token = s;
	 }

	 public void run()
	 {
		try{
			String url = "http://w.tvservice.example/webservice/live/tvplayCount.jsp?tvcode={tvcode}&packagename={packagename}&mac={mac}&username={username}&playstatus={playstatus}&token={token}&key={key}";
			url = StringUtils2.replace(url, "{packagename}", activity.getPackageName());
			url = StringUtils2.replace(url, "{tvcode}", tvCode);
			url = StringUtils2.replace(url, "{mac}", activity.getMacAddress());
			url = StringUtils2.replace(url, "{username}", activity.getMacAddress());
			// The status is converted to decimal text, for example 0 becomes "0".
			url = StringUtils2.replace(url, "{playstatus}", playStatus+"");
			url = StringUtils2.replace(url, "{token}", token);
			// The signature comes from StringUtils2.sign, computed from the application and the
			// token.
			url = StringUtils2.replace(url, "{key}", StringUtils2.sign(activity.getApplication(), token));
			
			// status 0 also returns the live show url, other statuses are only reported
			if(playStatus == 0){
				activity.liveShowUrl = HttpClient3.get(activity.getApplication(), url);
			}else{
				HttpClient3.get(activity.getApplication(), url);
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	 }
}
