/*
 * Advances through the playlist when a media item ends: savedPosition moves to the next index, and
 * that item is played. After the last item, live streams restart at index 0 with a buffering
 * overlay. Other playback stops and returns RESULT_OK with sortType and activePosition to the
 * caller.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoCompletionListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    public void onCompletion(MediaPlayer mp) {
        Log.v(activity.logTag, "Completioin");
        int playListSize = activity.playItems.size();
        // Incremented before the check. With 3 items, savedPosition 1 becomes 2 and item 2 plays.
        // From 2 it becomes 3, which is not below 3, so the end branch runs.
        activity.savedPosition++;
        if (activity.savedPosition < playListSize) {
            Log.v(activity.logTag, "mVideoView OnCompletionListener: startPlay position "
                            + activity.savedPosition);
            		// The player is reset before playChapter loads the next item into it.
            		mp.reset();
                    activity.playChapter(activity.savedPosition);
                } else {
                    if (activity.isLive) {
                        // The overlay shows the buffering text with its spinner visible while the
                        // live stream reloads.
                        LinearLayout progress = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
                        if(progress != null){
                            progress.setVisibility(View.VISIBLE);
                            TextView requestResourceName = (TextView)activity.findViewById(AppResources.IdResources.request_resourcename);
                            if(requestResourceName != null){
                                requestResourceName.setText("缓冲 ...");
                                ProgressBar pbar = (ProgressBar)activity.findViewById(AppResources.IdResources.loading_progress);
                                if(pbar != null)
                                    pbar.setVisibility(View.VISIBLE);
                            }
                        }
                        // Restarts from the first item and returns, so the stop-and-finish steps
                        // below are skipped for live streams.
                        activity.playChapter(0);
                        return;
                    }
            
                activity.videoView.stopPlayback();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller gets sortType and activePosition back in the result bundle.
        bundle.putString("sorttype", activity.sortType);
        bundle.putInt("position", activity.activePosition);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    
        }
        
    }
    
}
