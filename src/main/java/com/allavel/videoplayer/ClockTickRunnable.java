package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Sends what=1 every 60 s until interrupted. Ticks are not aligned to the minute, so the clock can
 * lag by up to a minute. An interrupt ends the loop.
 */
class ClockTickRunnable implements Runnable {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    private final Handler handler;
    
    ClockTickRunnable(com.allavel.videoplayer.SoftVideoPlayerActivity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }
	@Override
	public void run() {
		while(!Thread.currentThread().isInterrupted()){
			try {
				Thread.sleep(60000);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
    
}
