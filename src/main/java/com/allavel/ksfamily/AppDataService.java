/*
 * Supplies app lists for the family screen from two sources: the device's installed packages,
 * filtered by package-name prefix, and a remote JSON feed parsed into KsAppInfo objects.
 * findLauncherActivity finds the activity to start for a package by scanning launcher entries. The
 * parsed feed is also kept in the static apps field.
 */
package com.allavel.ksfamily;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataService {
 
 private static String TAG = "KSAppDataService";
 public static Map<String,String> cache = null;
 /**
  * Replaced by fetchApps only after a feed has been fully parsed; a failed fetch leaves the
  * previous list in place.
  */
 public static List<KsAppInfo> apps = null;
 private int retryCount = 0;

 // map for apps
 public  static Map<String, KsAppInfo> getInstalledAllavelApps(Context context) {
  
  Map<String, KsAppInfo> apps = null;
  
  // Keys come from KsAppInfo.getId(), which returns the package name, so callers can look
  // installed apps up by package.
  apps = new HashMap<String, KsAppInfo>();
  
  // 已安装应用
  PackageManager packageManager = context.getPackageManager();
  List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
  AppLog.logVerbose(TAG, "installed");
  for (int i = 0; i < packageInfos.size(); i++){
   PackageInfo packageInfo = packageInfos.get(i);
   // Only packages whose name starts with the prefix checked here are collected, and each gets a
   // blank local path.
   if (packageInfo.packageName!= null && packageInfo.packageName.startsWith("com.allavel")){
    KsAppInfo app = new KsAppInfo();
    app.setPackageName(packageInfo.packageName);
    app.setVersionCode(packageInfo.versionCode);
    app.setVersionName(packageInfo.versionName);
    app.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
    app.setLocalPath("");
    apps.put(app.getId(), app);
   }
  }
  
  return apps;
 }
 
 /**
  * Returns the first launcher activity, in the package manager's order, whose class name starts
  * with packageName, or null if none does. Matching is by prefix only, so "a.b" also matches a
  * class "a.bc.Main".
  */
 public static String findLauncherActivity(Context context, String packageName) {
  
  String launcherActivity = null;
  
  PackageManager pm = context.getPackageManager(); 
  Intent mainIntent = new Intent(Intent.ACTION_MAIN); 
  mainIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
  List<ResolveInfo> resovleInfoList = pm.queryIntentActivities(mainIntent, 0); 
  for (int i = 0; i < resovleInfoList.size(); i++) {
   ResolveInfo resolveInfo = resovleInfoList.get(i);
   ActivityInfo activityInfo = resolveInfo.activityInfo;
		  if(activityInfo.name!=null && activityInfo.name.startsWith(packageName)) {
			  launcherActivity = activityInfo.name;
			  break;
		  }
  }
  
  return launcherActivity;
 }
 
 /**
  * Fetches the feed at url after removing any "{packageName}" placeholder, parses it as a JSON
  * array and returns one KsAppInfo per element. An empty array gives an empty list.
  */
 public List<KsAppInfo> fetchApps(String url) {
  
  List<KsAppInfo> apps = null;
  AppLog.logVerbose(TAG, "GetData begin!! " );
  
  String feedUrl = null;
  String param = "";
  feedUrl = StringUtils2.replace(url, "{packageName}", param);
  
  try {
	  
	   String result = HttpClient3.get(feedUrl);
	   JSONArray jsonApps = new JSONArray(result.trim());
	   
	   if(jsonApps != null){
		   apps = new ArrayList<KsAppInfo>();
	   for (int i = 0; i < jsonApps.length(); i++) {
	    JSONObject jsonApp = (JSONObject) jsonApps.get(i);
	    KsAppInfo appInfo = new KsAppInfo();
	    // Each listed key must be present with a fitting type. A single failure throws, and the
	    // catch below makes the whole call return null.
	    appInfo.setId(jsonApp.getLong("id"));
	    appInfo.setPackageName(jsonApp.getString("packagename"));
	    appInfo.setAppName(jsonApp.getString("appname"));
	    appInfo.setVersionCode(jsonApp.getInt("versioncode"));
	    appInfo.setVersionName(jsonApp.getString("versionname"));
	    appInfo.setAppLogo(jsonApp.getString("applogo"));
	    appInfo.setDescription(jsonApp.getString("description"));
	    appInfo.setUpdateInfo(jsonApp.getString("updateinfo"));
	    appInfo.setDownloadUrl(jsonApp.getString("downloadurl"));
	    appInfo.setSinaWeiboId(jsonApp.getString("sinaweiboid"));
	    appInfo.setSinaWeiboKeyword(jsonApp.getString("sinaweibokeyword"));
	    appInfo.setFirmware(jsonApp.getString("firmware"));
	    appInfo.setDownloadPage(jsonApp.getString("downloadpage"));
	    apps.add(appInfo);
	   }
	   AppDataService.apps = apps;
	   }
  } catch (Exception e) {
	 e.printStackTrace();
	 return null;
  }
  
  AppLog.logVerbose(TAG, "GetData end!! " );
  
  return apps;
 }
}
