/*
 * Broadcast receiver that writes the battery charge into the batteryText of the player activity it
 * was built for. Each constructor sets exactly one of the two activity fields, and onReceive picks
 * whichever is set.
 */
package com.allavel.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

/**
 * Shows the battery charge, as a percentage, in the player's header while the player is open.
 */
class BatteryReceiver extends BroadcastReceiver {
	private SoftVideoPlayerActivity softActivity;
	private KanbaVideoPlayerActivity kanbaActivity;

	BatteryReceiver(SoftVideoPlayerActivity activity) {
		this.softActivity = activity;
	}

	BatteryReceiver(KanbaVideoPlayerActivity activity) {
		this.kanbaActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The software player is checked first; the Kanba field is used only when the receiver was
		// built with that constructor.
		TextView batteryText = softActivity != null ? softActivity.batteryText : kanbaActivity.batteryText;
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (batteryText != null && scale > 0) {
			// Integer percentage of level over scale: level 37 with scale 50 gives 74%. The scale
			// > 0 test rules out dividing by zero; a missing scale defaults to 100.
			batteryText.setText(level * 100 / scale + "%");
		}
	}
}
