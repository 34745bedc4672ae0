/*
 * Resolves the stream URLs for the asset shown in an AssetActivity and opens a video player
 * activity with those URLs and the asset's details as extras. The player is started for a result
 * with request code 1. When no URL comes back, it shows the parse-failure message instead. It
 * returns 0 in both cases, so the outcome shows only in the launched activity or the message.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;
import com.allavel.videoplayer.HardVideoPlayerActivity;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.util.Map;

class AssetPlayTask extends TaskWorker {

    final AssetActivity activity;
    
    /**
     * Page URL and type of the video to resolve; the type is used both for the URL lookup and for
     * choosing the player.
     */
    final SiteUrlBuilder.UrlEntry request;
    
    AssetPlayTask(AssetActivity activity,SiteUrlBuilder.UrlEntry request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public int doInBackground(Context context, Map<String, Object> params)
            throws Exception {
        
        QueryResult result = VideoService.getFlvUrls(request.url, 
                activity.getApplication(), request.type);
                        
        // A null result, a null URL list and an empty list all go to the parse-failure branch.
        if (result != null && result.getUrls() != null && result.getUrls().size() > 0) {
            putResult("videoUrl", result);
            
         // 取出传递的相关参数
            
            long assetId = ((AssetActivity)activity).asset.getAssetId();    
            int assetType = StringUtils3.toInt(((AssetActivity)activity).asset.getAssetType(),0);
            long itemId = ((AssetActivity)activity).asset.getItemId();           
            long idx = ((AssetActivity)activity).asset.getIdx();
            String assetName = ((AssetActivity)activity).asset.getDisplayTitle(activity.getApplication());         
            String showtime = ((AssetActivity)activity).asset.getShowTime();
            
            
            Intent intent = new Intent();                       
            
            // The soft player is chosen whenever the third-party player preference is on or the
            // type is anything other than 2 or 5. For example, type 5 with the preference off
            // picks the hard player, and type 3 always picks the soft one.
            if (PreferenceUtil.isThirdPartyPlayer(activity.getApplication()) 
                    || !(request.type==2||request.type==5)) { 
                intent.setClass(context, SoftVideoPlayerActivity.class);
            } else {
                intent.setClass(context, HardVideoPlayerActivity.class);
            }
            
            intent.putStringArrayListExtra("urls", result.getUrls());
            
            intent.putExtra("valid", result.getErrorCode());
            intent.putExtra("videoType", request.type);
            
            // The result's total count is sent under the key isRealfilepath, the same key
            // PlayVideoCallback uses.
            intent.putExtra("isRealfilepath", result.getTotalCount());
            intent.putExtra("assetName", assetName);
            intent.putExtra("assetId", assetId);
            intent.putExtra("assetType", assetType);
            intent.putExtra("itemId", itemId);
            intent.putExtra("idx", idx);
            intent.putExtra("showtime", showtime);
                        
            // The referer extra is added only when a source URL exists, so the receiver may find
            // it absent.
            if(request.url != null){
                intent.putExtra("referer", request.url);
            }
            
            activity.startActivityForResult(intent, 1);
            
        } else {
            activity.showMessage(activity.getString(AppResources.StringResources.flvcat_exception_parsefail));
        }
                
        return 0;
    }

}
