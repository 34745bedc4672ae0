package com.allavel.ustvapp;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

/**
 * Background hit report for a visited page.
 */
class WebViewCountThread extends Thread {
    WebViewCountThread(PrepaidActivity activity, String s) { 
    	this.activity = activity;
    	url=s;
    }

    // Reports the visited page to the statistics service
    public void run() {
        try{
        	String s = StringUtils2.replace("http://app.example/webservice/webviewCount.jsp?packagename={packagename}&url={url}&mac={mac}", "{packagename}", activity.getPackageName());
		    // The page URL is encoded so it fits in a single query parameter. Any failure of the
		    // request is only logged.
		    s = StringUtils2.replace(s, "{url}", StringUtils2.encode(url));
		    s = StringUtils2.replace(s, "{mac}", activity.getMacAddress());
		    HttpClient3.get(s);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    final PrepaidActivity activity;
    final String url;
}
