/*
 * Background task that reads the app's package name, substitutes it into the configured statistics
 * URL template and posts a StatisticsWebLoader to the UI thread to load it.
 */
package com.allavel.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

final class PackageNameLoader implements Runnable {
	
	final Context context;
	
	PackageNameLoader(Context context){
		this.context = context;
	}
	
	public void run(){
		// Stays "default" if the package lookup throws.
		String packageName ="default";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (Exception e) { }
		
		String url = StringUtils2.replace(AppConfig.cnzzStatsUrl,"{packageName}",packageName);

		// The cast needs an Activity; StatisticsHelper.sendPackageStats starts this loader only
		// for Activity contexts.
		Runnable webLoader = new StatisticsWebLoader(this, url);
		((Activity)context).runOnUiThread(webLoader);
}
}
