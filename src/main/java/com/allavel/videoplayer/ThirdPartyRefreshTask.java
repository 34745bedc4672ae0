/*
 * Timer task for the third-party player that counts down before playback and may refresh the
 * section URLs first. While the activity is waiting, each run with retryIndex above zero posts
 * message 1 with that value and then lowers it. Once it reaches zero, the task requests playback
 * of the current section and cancels itself. If a validity period is set and has passed, it first
 * fetches new URLs on the timer thread.
 */
package com.allavel.videoplayer;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.CommonException;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;

import java.util.TimerTask;

class ThirdPartyRefreshTask extends TimerTask {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyRefreshTask(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// When the waiting flag has been cleared, for example by the section callback, the task
		// only cancels itself.
		if (activity.isWaiting) {
			// 取得消息对象
			Message message = Message.obtain(activity.messageHandler);
			if (activity.retryIndex > 0) {
				message.what = 1;
				message.arg1 = activity.retryIndex;
				// 发送message信息
				message.sendToTarget();
				activity.retryIndex--;
			} else {
				activity.retryIndex = 0;

				// 是否需要刷新地址
				if (activity.validSeconds > -1) {
					long intervalSeconds = (System.currentTimeMillis() - activity.validStartMillis) / 1000;
					if (intervalSeconds > activity.validSeconds) {
						AppLog.logVerbose(activity.logTag, "-----------------------this.valid = "
								+ activity.validSeconds);
						// The fetch runs on the timer's own thread; a CommonException skips the
						// update and reports the network problem, and the task is cancelled below.
						try {
							QueryResult result = VideoService.getFlvUrls(
									activity.referer, 
									activity.getApplication(), 
									activity.videoType);
							// A null or empty result keeps the old URLs and start time, but
							// playback is still requested.
							if (result != null && 
									result.getUrls() != null &&
									result.getUrls().size() > 0) {
								activity.validStartMillis = System.currentTimeMillis();
								activity.urls = result.getUrls();
							}

							activity.requestPlayback(-1);
						} catch (CommonException e) {
							AppLog.logVerbose(activity.logTag, "refresh urls failed: " + e);
							activity.messageHandler.sendEmptyMessage(0);
						}
					} else {
						activity.requestPlayback(-1);
					}
				} else {
					activity.requestPlayback(-1);
				}
				//取消任务
				this.cancel();
			}
		} else {
			//取消任务
			this.cancel();
		}
	}
}
