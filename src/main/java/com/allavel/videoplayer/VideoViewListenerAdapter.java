/*
 * Implements VitamioVideoView.VideoViewListener without adding any methods; it only holds the
 * activity it is given.
 */
package com.allavel.videoplayer;

class VideoViewListenerAdapter implements VitamioVideoView.VideoViewListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoViewListenerAdapter(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
}
