/*
 * Starts a new SoftVideoPlayerActivity for one live stream source, passing the url list, the
 * source's fields and the channel data kept on the current activity as intent extras. It reads
 * liveGroup and liveUrlInfos, which LiveProgramLoader sets before this task is useful.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;

import com.allavel.common.model.StreamVariant;
import com.allavel.common.task.TaskWorker;

class LiveStartTask extends TaskWorker {
    private final SoftVideoPlayerActivity activity;
    private final StreamVariant channelInfo;
    private final ArrayList urls;
    
    LiveStartTask(SoftVideoPlayerActivity activity, StreamVariant channelInfo, ArrayList urls) {
        this.activity = activity;
        this.channelInfo = channelInfo;
        this.urls = urls;
    }
    
    @Override
    public int doInBackground(Context applicationContext, Map<String, Object> objectParams)
            throws Exception {
        // LiveProgramLoader fills getUrl, getName and getQualityLevel from the JSON keys
        // videotype, referer and isRealfilepath, so those values become the videoType, referer and
        // isRealfilepath extras.
        String videoPlayURL = channelInfo.getUrl();
        int videoType = SoftVideoPlayerActivity.getVideoType(activity, videoPlayURL);

        Intent intent = new Intent();
        intent.setClass(activity, SoftVideoPlayerActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("videoType", videoType);
        intent.putExtra("assetName", activity.liveGroup.getTvName());
        
        intent.putExtra("isLive", true);
        
        intent.putExtra("isRealfilepath", channelInfo.getQualityLevel());
        intent.putExtra("referer", channelInfo.getName());
        intent.putExtra("playurlinfos", activity.liveUrlInfos);
        
        intent.putExtra("tvcode", activity.liveGroup.getTvCode());
        // isLive and isNeedSwich mark the new player as a live stream whose channel can be
        // switched.
        intent.putExtra("isNeedSwich", true);
        
        activity.startActivity(intent);
        
        // 0 is returned once the activity is started; any exception from the lookups above
        // propagates out of doInBackground as declared.
        return 0;
    }
    
}
