/*
 * Runs on task success and resets the activity's shared download selection state. It ignores
 * context, params and msg, so it does not depend on what the task produced.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

/**
 * 清空搜索结果时的回调函数
 * 
 *
 */
class ClearResultsCallback extends OnSuccessListener {
    final GatherViewPagerActivity activity;

    ClearResultsCallback(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only clears toDownloadMap and sets dialogShown. No view is updated here.
     */
    @Override
    public void onSuccess(Context context, Map<String, Object> params,
            Message msg) {
        activity.toDownloadMap.clear();
        activity.dialogShown = true;
    }
}
