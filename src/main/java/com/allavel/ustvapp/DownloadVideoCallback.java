/*
 * Reads the QueryResult stored under "videoUrl" and, when it holds at least one URL, opens
 * DownloadServiceActivity with the video name, referer page and all URLs. A missing or empty
 * result does nothing.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.model.QueryResult;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class DownloadVideoCallback extends OnSuccessListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    final String videoName;
    
    final String refererPage;
    
    DownloadVideoCallback(MicroBlogActivity.VideoClickSpan page,String videoName,String refererPage) {
        this.page = page;
        this.videoName = videoName;
        this.refererPage = refererPage;
    }
    
    @Override
    public void onSuccess(Context context, Map<String, Object> result,
            Message msg) {
            
            QueryResult queryResult = (QueryResult) result.get("videoUrl");
            
            if(queryResult != null && queryResult.getUrls() != null && queryResult.getUrls().size() > 0){
                Intent intent = new Intent();
                intent.setClass(page.context, DownloadServiceActivity.class);
                intent.putExtra("videoName",videoName);
                // Note the mapping: getCount is sent as videoType and getUrl as fileType, while
                // the URL list is sent as videoUrls.
                intent.putExtra("videoType", queryResult.getCount());                
                intent.putExtra("fileType", queryResult.getUrl());
                intent.putExtra("refererPage", refererPage);
                intent.putStringArrayListExtra("videoUrls", queryResult.getUrls());
                page.context.startActivity(intent);
            }
           

    }

}
