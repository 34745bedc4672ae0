package com.allavel.videoplayer;

import android.util.Log;

import io.vov.vitamio.MediaPlayer;

class KanbaCompletionListener implements MediaPlayer.OnCompletionListener {
  final KanbaVideoPlayerActivity activity;

  KanbaCompletionListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mediaplayer) {
    
    // 更新节目位置
    activity.currentIndex = activity.selectedPosition;
   // Finishes when currentIndex is the last item of playVideoList and its last segment has played. A null list skips this check.
   if  (activity.playVideoList != null &&  activity.playVideoList.size() - 1 == activity.currentIndex
       && activity.savedPosition + 1 >= activity.playList.size()) {
      activity.showMessageOnUi("已经播放到最后一个视频或者无法获取到下一个视频");
      activity.finish();
      return;
    }
    
    Log.v(activity.logTag, "Completioin");
    int len = activity.playList.size();
    // there are more than one set of uri to be played
    if (++activity.savedPosition < len) {
      Log.v(activity.logTag, "mVideoView "
          + "OnCompletionListener: startPlay position "
          + activity.savedPosition);
      // The player is reset before playFromPosition so it starts the next segment cleanly.
      mediaplayer.reset();
      activity.playFromPosition(activity.savedPosition);

    } else {
      // After the last segment, playNextVideo(1) runs on a new thread.
      Thread th = new Thread(new KanbaCompletionRunnable(this));
      th.start();
    }
  }
}
