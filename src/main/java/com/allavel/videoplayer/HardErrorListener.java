/*
 * Handles errors from the hardware-decoding player. It first hides the middle loading indicator.
 * When retryOnError is set, it resets the player and reloads from position 0. Otherwise it stops
 * playback and shows a dialog that cannot be cancelled, offering back, replay or a switch to
 * software decoding.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

class HardErrorListener implements MediaPlayer.OnErrorListener{

	final HardVideoPlayerActivity activity;
	HardErrorListener(HardVideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LinearLayout progressLayout = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
		if(progressLayout != null) 
			progressLayout.setVisibility(View.GONE);
		if(activity.retryOnError){
            mp.reset();
            activity.loadVideo(0);
            return true;
		}
		switch (what) {
		// For what equal to -38, the error is only logged and reported as handled, and no dialog
		// is shown.
		case -38:
			Log.v(activity.logTag, "Unknown play error");
			return true;
		case 1:
			Log.v(activity.logTag, "Unknown play error");
			break;
		}
			
		activity.videoView.stopPlayback();
		
		new AlertDialog.Builder(activity)
		    .setTitle("提示")
		    .setMessage("播放已中断,可能是您的手机无法[硬解]播放该视频或网络质量不好.\n建议尝试切换到[软解]播放模式")
		    .setNegativeButton("返回", new BackDialogClickListener(this))
		    .setNeutralButton("重播", new ReplayDialogClickListener(this))
		    .setPositiveButton("软解播放", new SoftSwitchDialogClickListener(this))
		    .setCancelable(false)
		    .show();	
		
		// Returning false reports the error as unhandled, which lets MediaPlayer go on to call its
		// completion listener.
		return false;
	}
	
}
