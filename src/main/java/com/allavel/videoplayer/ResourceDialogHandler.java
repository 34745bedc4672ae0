/*
 * Handler that reacts only to message code 1: it marks playback as live and shows a dialog listing
 * the source names carried in msg.obj.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ResourceDialogHandler extends Handler {
	final KanbaVideoPlayerActivity activity;
	
	ResourceDialogHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			     //直播
				activity.isLive = true;
			     
				// msg.obj must be a String array; the same array goes to the listener, so a tapped
				// index maps back to its name.
				final String[] resources = (String[]) msg.obj;

			     // set title for the alert dialog
				new AlertDialog.Builder(activity.activityContext)
			     .setTitle("选择直播视频来源")
			     .setItems(resources, new ResourceSelectListener(this, resources))
			     .show();
		}
	}
}
