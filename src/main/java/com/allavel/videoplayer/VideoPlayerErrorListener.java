/*
 * Handles media errors in the built-in player. It hides the loading spinner, stops the video view,
 * logs the two known error codes and shows a dialog that cannot be cancelled, whose buttons decide
 * what happens next. The partner string resource selects the variant: one offers back and replay,
 * the other also offers switching to software decoding. Each button listener keeps this object as
 * its owner and reaches the activity through it.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import com.allavel.AppResources;
import com.allavel.common.AppLog;

class VideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity activity;
	VideoPlayerErrorListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		final String lognTag = activity.logTag;
		ProgressBar loadingProgress = (ProgressBar) activity.headView.
		findViewById(AppResources.IdResources.loading_progress);
		// The spinner is looked up in headView, and the lookup returns null when it is absent.
		if (loadingProgress != null) {
			loadingProgress.setVisibility(View.GONE);
		}
		activity.videoView.stopPlayback();
		
		// Other error codes are not logged but still lead to the dialog.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			AppLog.logVerbose(lognTag, "Unknown play error");
			break;
			
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			AppLog.logVerbose(lognTag, "Server died");
			break;
		}
		
		if ("tcltv".equals(activity.getString(AppResources.StringResources.partner))){
			// Because the dialog cannot be cancelled, the back key cannot close it, so a button
			// must be chosen.
			new AlertDialog.Builder(activity)
			   .setTitle("提示")
               .setMessage("您的播放已中断，可能是：您的网络不稳定；或您的内置播放器不能播放当前内容。尝试重播或返回。")
               .setNegativeButton("返回", new ExitClickListener2(this))
               .setPositiveButton(
            		   "重播", 
            		   new ReplayClickListener2(this))
               .setCancelable(false).show();		
		} else {
			new AlertDialog.Builder(activity)
			   .setTitle("提示")
              .setMessage("播放已中断,可能是您的手机网络不稳定,或不支持硬解播放该视频\n建议尝试重播或选择[软解]播放模式")
              .setNegativeButton("返回", new SecondaryExitClickListener(this))
              .setNeutralButton(
           		   "重播", 
           		   new SecondaryReplayClickListener(this))
              .setPositiveButton("软解播放", new SoftDecodeClickListener(this))
              .setCancelable(false).show();	
		}
		
		// true reports the error as handled, so the completion callback is not triggered and
		// the dialog choice decides how playback goes on.
		return true;
	}
}
