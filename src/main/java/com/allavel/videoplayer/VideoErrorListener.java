/*
 * Handles player errors. It first hides the loading overlay. Live streams restart from item 0.
 * Other playback stops and shows a dialog offering back, replay or an external player. The three
 * dialog handlers reach the activity through this listener's package-private activity field.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoErrorListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LinearLayout progress = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
        if(progress != null){
            progress.setVisibility(View.GONE);
        }
        
        if(activity.isLive){
            activity.playChapter(0);
        }else{
            // MEDIA_ERROR_UNKNOWN is only logged and then falls through to the dialog. -38 is
            // logged and returns without stopping playback or showing any dialog.
            switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v(activity.logTag, "Unknown play error");
                break;
            case -38:
                Log.v(activity.logTag, "Unknown play error");
                return true;
            }
            activity.videoView.stopPlayback();
            
            // Not cancelable, so the dialog can only be left through one of its three buttons:
            // ExitClickListener, ReplayClickListener or ThirdPartyPlayClickListener2.
            new AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("播放已中断,可能是您的手机无法[软解]播放该视频或网络质量不好.\n建议尝试用外置播放器软解")
            .setNegativeButton(
                    "返回",
                    new ExitClickListener(this))
                    .setNeutralButton(
                    "重播",
                    new ReplayClickListener(this))
                    .setPositiveButton(
                    "外置播放器软解",
                    new ThirdPartyPlayClickListener2(this))
                    .setCancelable(false)
            .show();

            // Errors that reach the dialog also return true, like the live and -38 paths.
            return true;
        }
        
        // The live path also reports the error as handled.
        return true;
    }
}
