/*
 * Success callback for a section load on the third-party player. It clears the waiting flag, which
 * makes the refresh task stop, then posts message 2 for index -1 or message 3 for any other index,
 * with the index in arg2.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ThirdPartySectionCallback extends OnSuccessListener {
	final ThirdPartyVideoPlayerActivity activity;
	final int index;
	ThirdPartySectionCallback(ThirdPartyVideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		Message msgObj = Message.obtain(activity.messageHandler);
		activity.isWaiting = false;
		if (this.index == -1) {
			msgObj.what = 2;
		} else {
			msgObj.what = 3;
		}
		msgObj.arg2 = this.index;
		msgObj.sendToTarget();

	}
}
