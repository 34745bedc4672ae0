/*
 * Timer task that, when the adapter's timeout expires, calls owner.handleFailure on the timer
 * thread and then logs the configured number of seconds.
 */
package com.jallatix.android.agg.adapter;

import com.jallatix.android.agg.utils.AdSageAggLog;

import java.util.TimerTask;

/**
 * 超时时间task
 */
class TimeoutTask extends TimerTask {

    final Adapter0 owner;
    private final int timeoutSeconds;
    
    TimeoutTask(Adapter0 owner, int timeoutSeconds) {
        this.owner = owner;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
    	owner.handleFailure();
    	AdSageAggLog.d("超时时间=======" + timeoutSeconds);
    }
    
}
