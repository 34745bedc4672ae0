/*
 * Leaves settings for the app's home screen. It picks an explicit activity class by package name,
 * or otherwise an action-and-data intent built from the package name. It then clears the
 * activities above the target, passes index 0, and finishes the settings activity.
 */
package com.allavel.other;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SettingHomeClickListener implements View.OnClickListener {

	SettingHomeClickListener(PreferenceSettingActivity activity) {
		this.activity = activity;
	}

	final PreferenceSettingActivity activity;

	@Override
	public void onClick(View v) {
		String packageName = activity.getPackageName();
		Intent intent = new Intent();
		
		// contains, not equals, is used, so any package name holding this text matches; the mv
		// check runs before the others.
		if (packageName.contains("com.allavel.shortvideo.mv")) {
			intent.setClassName(activity.getApplicationContext(),
					"com.allavel.shortvideo.mv.ShortvideoTabActivity");
		} else if (packageName.contains("com.allavel.krtvapp")) {
			intent.setClassName(activity.getApplicationContext(),
					"com.allavel.krtvapp.MyKSActivity");
		} else if (packageName.contains("com.allavel.vodapp")
				|| packageName.contains("com.allavel.hdtogoapp")
				|| packageName.contains("com.allavel.vodapp4pad7in")) {
			// This branch and the fallback build the same intent. For "com.allavel.vodapp" the
			// data is "com.allavel.vodapp:" with action "com.kuaishou.index".
			intent.setAction("com.kuaishou.index");
			intent.setData(Uri.parse(activity.getApplicationContext()
					.getPackageName()
					+ ":"));
		} else {
			intent.setAction("com.kuaishou.index");
			intent.setData(Uri.parse(activity.getApplicationContext()
					.getPackageName()
					+ ":"));
		}
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the target
		// in the task and delivers the intent to that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index", 0);
		activity.startActivity(intent);

		activity.finish();
	}

}
