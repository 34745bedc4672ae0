/*
 * Go-home handler for the base activity. It starts the index action with the package-name URI and
 * index extra 0 under FLAG_ACTIVITY_CLEAR_TOP, then finishes the current activity.
 */
package com.allavel.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GoHomeListener implements View.OnClickListener {
	final BaseActivity activity;

	GoHomeListener(BaseActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.kuaishou.index");
		intent.setData(Uri.parse(activity.getApplicationContext().getPackageName() + ":"));
		intent.putExtra("index", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		activity.startActivity(intent);
		activity.finish();
	}
}
