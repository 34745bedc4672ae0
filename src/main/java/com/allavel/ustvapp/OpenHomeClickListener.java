/*
 * Returns to the home screen by starting MyKSActivity by class name in this package, with index 0
 * and FLAG_ACTIVITY_CLEAR_TOP clearing activities above an existing instance. It then finishes
 * this activity.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class OpenHomeClickListener implements View.OnClickListener {
	final AssetLoadedHandler owner;

	OpenHomeClickListener(AssetLoadedHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent iHome = new Intent();
		iHome.setComponent(new ComponentName(owner.owner
				.getApplicationContext().getPackageName(),
				"com.allavel.ustvapp.MyKSActivity"));
		iHome.putExtra("index", 0);
		iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.owner.startActivity(iHome);
		this.owner.owner.finish();
	}
}
