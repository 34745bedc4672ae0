/*
 * Background thread that fills a request URL template with the package name, the visited URL and
 * the device MAC address. It then sends the request with an HTTP GET.
 */
package com.allavel.ustvapp;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class WebViewCountThread extends Thread {
    WebViewCountThread(PrepaidActivity activity, String url) { 
    	this.activity = activity;
    	this.url=url;
    }

    // Reports the visited page to the statistics service
    public void run() {
        try{
        	// Placeholders are replaced one at a time. Only the visited URL is encoded, so it
        	// cannot break the query string.
        	String requestUrl = StringUtils2.replace("http://app.example/webservice/webviewCount.jsp?packagename={packagename}&url={url}&mac={mac}", "{packagename}", activity.getPackageName());
		    requestUrl = StringUtils2.replace(requestUrl, "{url}", StringUtils2.encode(url));
		    requestUrl = StringUtils2.replace(requestUrl, "{mac}", activity.getMacAddress());
		    HttpClient3.get(requestUrl);
        } catch (Exception e) {
        	// Failures are only printed; the visit is not retried or reported.
        	e.printStackTrace();
        }
    }

    final PrepaidActivity activity;
    final String url;
}
