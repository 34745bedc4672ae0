/*
 * Background task that resolves the stream URLs of a page URL through VideoService, using the
 * span's application and the given index. It stores the result, possibly null, under "videoUrl",
 * the key DownloadVideoCallback reads.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class DownloadVideoUrlTask extends TaskWorker {

    final MicroBlogActivity.VideoClickSpan page;
    
    final String url;
    
    final int index;
    
    DownloadVideoUrlTask(MicroBlogActivity.VideoClickSpan page,String url,int index) {
        this.page = page;
        this.url = url;
        this.index = index;
    }
    
    @Override
    public int doInBackground(Context context, Map<String, Object> params)
            throws Exception {
        
        // Any exception from the lookup propagates out of doInBackground and is not caught here.
        QueryResult result = VideoService.getFlvUrls(url, page.application, index);
        //将结果返回，以便在onSuccess方法中进行后续处理。
        putResult("videoUrl", result);
                
        return 0;
    }

}
