/*
 * Opens the feedback activity from the help screen. It passes a KsAppInfo extra under the key
 * "ksAppInfo", filled with the app name, the partner string as the detail URL, and the package's
 * name, version name and version code.
 */
package com.allavel.other;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.allavel.AppResources.StringResources;
import com.allavel.ksfamily.KsAppInfo;

class HelpFeedbackClickListener implements View.OnClickListener {
	
	HelpFeedbackClickListener(KSHelpActivity activity) {
		this.activity=activity;
	}

	final KSHelpActivity activity;

	@Override
	public void onClick(View v) {
    	// fire feedback
		Intent intent=new Intent(activity.context, KSUserOpinionFeedActivity.class);
		KsAppInfo appInfo=new KsAppInfo();
		appInfo.setAppName(activity.getString(StringResources.app_name));
		appInfo.setDetailUrl(activity.getString(StringResources.partner));
		
		try {
			appInfo.setPackageName(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName);
			appInfo.setVersionName(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
			appInfo.setVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the name and version name become empty strings and the
			// version code keeps whatever value KsAppInfo starts with.
			appInfo.setPackageName("");
			appInfo.setVersionName("");
		}
		
		
		intent.putExtra("ksAppInfo", appInfo);
		activity.startActivity(intent);
	}
}
