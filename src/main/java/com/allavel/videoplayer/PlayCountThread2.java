/*
 * Thread that reports a play-status event for a TV code to a stats web service with an HTTP GET,
 * filling a URL template from the activity and its own fields. Status 0 also stores the response
 * in the activity's livePlayInfo; other statuses discard it. Any exception is printed and
 * swallowed, so a failed report does not reach the code that started the thread.
 */
package com.allavel.videoplayer;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class PlayCountThread2 extends Thread
{

    PlayCountThread2(SoftVideoPlayerActivity activity, String tvCode, int playStatus, String token)
    {
        // Run it with start() so run() stays off the main thread, where Android disallows network
        // calls.
        super();
    	this.activity = activity;
    	this.tvCode = tvCode;
    	this.playStatus = playStatus;
    	this.token = token;
    }

    public void run()
    {
        try
        {
            // Each {placeholder} is replaced through StringUtils2.replace; the device MAC address
            // fills both mac and username.
            String tempUrl = "http://w.playstats.example/webservice/live/tvplayCount.jsp?tvcode={tvcode}&packagename={packagename}&mac={mac}&username={username}&playstatus={playstatus}&token={token}&key={key}";
            tempUrl = StringUtils2.replace(tempUrl, "{packagename}", activity.getPackageName());
            tempUrl = StringUtils2.replace(tempUrl, "{tvcode}", tvCode);
            tempUrl = StringUtils2.replace(tempUrl, "{mac}", activity.getMacAddress());
            tempUrl = StringUtils2.replace(tempUrl, "{username}", activity.getMacAddress());
            tempUrl = StringUtils2.replace(tempUrl, "{playstatus}", (new StringBuilder()).append(playStatus).toString());
            tempUrl = StringUtils2.replace(tempUrl, "{token}", token);
            // key is derived from the token by StringUtils2.sign with the application context.
            tempUrl = StringUtils2.replace(tempUrl, "{key}", StringUtils2.sign(activity.getApplication(), token));
            if(playStatus == 0)
            	activity.livePlayInfo = HttpClient3.get(activity.getApplication(), tempUrl);
            else
                HttpClient3.get(activity.getApplication(), tempUrl);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    final String tvCode;
    final int playStatus;
    final String token;
    final SoftVideoPlayerActivity activity;
}
