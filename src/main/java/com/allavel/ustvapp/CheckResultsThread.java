/*
 * Background thread that calls buildPlayOptions on the activity. It then posts message 8 to
 * downloadHandler with arg1 1 when assetList has entries, and 0 when it is null or empty.
 */
package com.allavel.ustvapp;

import android.os.Message;

/**
 * 检查搜索结果列表
 * 
 *
 */
class CheckResultsThread extends Thread {
    final GatherViewPagerActivity activity;

    CheckResultsThread(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buildPlayOptions();

        Message m = Message.obtain(activity.downloadHandler);
        m.what = 8;
        if (activity.assetList != null && activity.assetList.size() > 0) {
            m.arg1 = 1;
        } else {
            m.arg1 = 0;
        }
        m.sendToTarget();
    }
}
