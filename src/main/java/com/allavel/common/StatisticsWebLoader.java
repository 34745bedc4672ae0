/*
 * Runs on the UI thread after PackageNameLoader posts it. It inflates the statistics layout with
 * no parent, finds its WebView, enables JavaScript and loads the stats URL with a client that logs
 * navigation.
 */
package com.allavel.common;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.allavel.AppResources;

class StatisticsWebLoader implements Runnable {

	final PackageNameLoader loader;
	final String url;
	
	StatisticsWebLoader(PackageNameLoader loader, String url){
		this.loader = loader;
		this.url = url;
	}
	
	public void run(){
		View statisticsView = LayoutInflater.from(loader.context).inflate(
				AppResources.LayoutResources.statistics_count, null);
		// If the layout or the WebView is missing, nothing loads, but the send line below is still
		// logged.
		if(statisticsView != null){
			WebView statistiscWebview = (WebView)statisticsView
					.findViewById(AppResources.IdResources.wvcount);
			if(statistiscWebview != null){
				statistiscWebview.setWebViewClient(new LoggingWebViewClient(this));
				WebSettings settings = statistiscWebview.getSettings();
				settings.setJavaScriptEnabled(true);
				// Scripts on the page cannot open windows without a user action.
				settings.setJavaScriptCanOpenWindowsAutomatically(false);
				statistiscWebview.loadUrl(url);
			}
		}
		AppLog.logVerbose(StatisticsHelper.tag, "send "+url);
}
}
