/*
 * Pauses the player when buffering starts and resumes it when buffering ends, unless jcPopup is
 * set, in which case it stays paused.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoInfoListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mp.pause();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (activity.jcPopup == null) {
                    mp.start();
                } else {
                    mp.pause();
                }
            }
        }
        // True is returned for every info code, including codes it does not act on.
        return true;
    }
    
}
