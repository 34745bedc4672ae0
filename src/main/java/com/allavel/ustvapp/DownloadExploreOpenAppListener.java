/*
 * Returns from the download explore screen to the host app's main screen. It picks a target
 * activity from the package name and sends a com.kuaishou.index action with index 0 and CLEAR_TOP.
 * It then finishes the current activity.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadExploreOpenAppListener	implements View.OnClickListener {
	final DownloadExploreListActivity activity;
	
	DownloadExploreOpenAppListener(DownloadExploreListActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View view) {
		String packageName = activity.context.getPackageName();
		Intent intent1 = new Intent();
		// The checks run in order and use contains, so com.allavel.vodapp4pad7in matches the
		// vodapp branch first; both branches map to the same IndexActivity. If no branch matches,
		// no class is set.
		if(packageName.contains("com.allavel.shortvideo.mv")) {
			intent1.setClassName(activity.getApplicationContext(), "com.allavel.shortvideo.mv.ShortvideoTabActivity");
			
		} else if(packageName.contains("com.allavel.ustvapp")) {			
			intent1.setClassName(activity.getApplicationContext(), "com.allavel.ustvapp.MyKSActivity");
		} else if(packageName.contains("com.allavel.vodapp")) {
			intent1.setClassName(activity.getApplicationContext(), "com.allavel.vodapp.IndexActivity");
		} else if(packageName.contains("com.allavel.hdtogoapp")) {
			intent1.setClassName(activity.getApplicationContext(), "com.allavel.vodapp.IndexActivity");
		} else if(packageName.contains("com.allavel.vodapp4pad7in")) {
			intent1.setClassName(activity.getApplicationContext(), "com.allavel.vodapp.IndexActivity");		
		} 
		
		intent1.setAction("com.kuaishou.index");
		// The data is the package name plus a colon, for example "com.allavel.ustvapp:".
		intent1.setData(Uri.parse(activity.getApplicationContext().getPackageName() + ":"));
		intent1.putExtra("index", 0);
		// CLEAR_TOP removes any activities above the target if the target is already in the task.
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent1);
		activity.finish();	
	}
}
