/*
 * Reacts to package install and removal broadcasts. For PACKAGE_ADDED it looks up the installed
 * package in GameDownloadService's records. A found entry's value is split on "|" into a download
 * ID and a second field, and an analytics event is sent with that field truncated to 3.
 * onPackageInstalled then cancels the download notification and removes the package from the
 * install preference. PACKAGE_REMOVED is only logged.
 */
package com.allavel.other;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allavel.AppResources;
import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.gamedownload.GameDownloadService;

import java.util.Map;

public class MyInstalledReceiver extends BroadcastReceiver {

	public void onPackageInstalled(Context context,String packageName,long downloadId){
		if(packageName!=null){
			// The cast binds before %, so the long is narrowed to int first. downloadId 123456
			// gives 3456, while 4294967297 narrows to 1 and gives 1.
			int notifyId = (int) downloadId % 10000;
        	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	    notificationManager.cancel(notifyId);
    	    
    	    PreferenceUtil.removeDefaultPref(context,
    	    		context.getString(
                            AppResources.StringResources.installprefer)
                    , packageName);
    	    
    	    
        }
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(
                "android.intent.action.PACKAGE_ADDED")){
			// The data string has the form "package:" plus the name, so removing the prefix leaves
			// the bare package name.
			String packageName = StringUtils2.replace(intent.getDataString(),
                    "package:", "");
			Map<String, String> returnMap = null;
			if ((returnMap = GameDownloadService.findPackageEntry(
                    context, packageName)) != null){
				// Any failure here is caught and ignored, such as a missing value, no "|"
				// separator or a non-numeric ID, and it skips both the analytics event and the
				// cleanup.
				try {
					String value = returnMap.get(packageName);
					AppLog.logInfo("jdoe", "value:"+value);
					String[] valueArray = value.split("\\|");
					long downloadId = Long.parseLong(valueArray[0]);
					
					AnalyticsHelper.onEvent(context,
                            StringUtils2.truncate(valueArray[1], 3), packageName);
					AppLog.logInfo("jdoe", "安装了 :" + packageName);
					onPackageInstalled(context, packageName,downloadId);
				}catch (Exception e) {}
			}
		}
		
		if(intent.getAction().equals(
                "android.intent.action.PACKAGE_REMOVED")){
			AppLog.logInfo("jdoe", "卸载了 :" + StringUtils2.replace(intent.getDataString(), "package:", ""));
		}
		
	}
}
