/*
 * Reads the QueryResult under "videoUrl" and, when it holds at least one URL, starts
 * ThirdPartyVideoPlayerActivity with the URL list and the total count under isRealfilepath. A
 * missing or empty result does nothing.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.model.QueryResult;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.videoplayer.ThirdPartyVideoPlayerActivity;

import java.util.Map;

class PlayVideoCallback extends OnSuccessListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    PlayVideoCallback(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void onSuccess(Context context, Map<String, Object> result,
            Message msg) {
            
            QueryResult queryResult = (QueryResult) result.get("videoUrl");
            
            if(queryResult != null && queryResult.getUrls() != null && queryResult.getUrls().size() > 0){
                Intent intent = new Intent();                       
                intent.setClass(page.context, ThirdPartyVideoPlayerActivity.class);
                intent.putExtra("isRealfilepath", queryResult.getTotalCount());
                intent.putStringArrayListExtra("urls", queryResult.getUrls());
                page.context.startActivity(intent);
            }      

    }    

}
