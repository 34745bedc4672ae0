/*
 * Runs when the media is prepared. It sets the screen mode and sizes the seek bar and duration
 * label to the video. It then starts playback, or keeps it paused while the jc popup is showing.
 */
package com.allavel.videoplayer;

import android.util.Log;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class KanbaPreparedListener implements  MediaPlayer.OnPreparedListener {
  final KanbaVideoPlayerActivity activity;

  KanbaPreparedListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (activity.fullscreen)
      activity.setScreenMode(0);
    else
      activity.setScreenMode(1);
    if (activity.controlsVisible) {
      activity.showController();
    }

    int duration = activity.videoView.getDuration();

    Log.d("onCompletion", duration + "");
    activity.seekBar.setMax(duration);
    // The seek bar max stays in milliseconds, while the label uses whole seconds. For example,
    // 3725000 ms gives 3725 s, shown as 01:02:05.
    duration = duration/1000;
    int second = duration % 60;
    int minute = (duration / 60) % 60;
    // Hours do not wrap, so a video of 100 hours or more prints more than two hour digits.
    int hour = ((duration / 60) / 60);
    activity.durationText.setText(String.format("%02d:%02d:%02d", hour,
        minute, second));
    if (activity.jcPopup == null) {
      activity.videoView.start();
      activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
      activity.scheduleControllerHide();
      // This starts the message-0 cycle on controlHandler; the other listeners only queue it when
      // none is pending.
      activity.controlHandler.sendEmptyMessage(0);
    } else {
      // The click runs the pause branch of KanbaPlayPauseClickListener, which clears resumeOnStart
      // so the popup's later click resumes play.
      if (activity.resumeOnStart) {
        activity.playButton.performClick();
      }
    }
  }
}
