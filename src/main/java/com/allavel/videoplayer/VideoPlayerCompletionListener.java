/*
 * Moves the built-in player to the next chapter when one finishes, and closes the screen with a
 * result after the last chapter.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.allavel.common.AppLog;

class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerActivity activity;
	VideoPlayerCompletionListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
     	   AppLog.logVerbose(activity.logTag, "Completioin");

           int totalSize = activity.entries.size();

           // The index is increased before the check. With 3 entries, finishing index 2 makes it
           // 3, which is not below 3, so playback ends.
           activity.currentIndex++;

           if (activity.currentIndex < totalSize) {
         	  AppLog.logVerbose(activity.logTag,
                           "mVideoView OnCompletionListener: startPlay position "
                                           + activity.currentIndex);
         	  // reset returns the media player to idle before the next chapter's source is set.
         	  mp.reset();   
         	 
         	  activity.playChapter(activity.currentIndex);
           } else {
         	  activity.videoView.stopPlayback();

         	  // return to it's up activity
         	  Intent resultIntent = new Intent();
         	  String sorttype = activity.sortType;
         	  int  position   = activity.startPosition;
         	  Bundle b = new Bundle();
         	  b.putString("sorttype", sorttype);
         	  b.putInt("position", position);   
         	  resultIntent.putExtras(b);   
         	  activity.setResult(Activity.RESULT_OK, resultIntent);
         	  activity.finish();
           }
     }
}
