package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Never exits: it sends what=1 every 60 s. Ticks are not aligned to the minute, so the clock can
 * lag by up to a minute. An interrupt is only logged and the loop continues.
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
		while(true){
			try {
				Thread.sleep(60000);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
    
}
