/*
 * Background thread that fetches one page of microblog posts and hands it to the
 * MicroBlogActivity's handler. It fills the service URL template with the package name and a start
 * offset, then has the activity parse the result. It posts code 1 for a refresh, 0 for the next
 * page, or 2 when the config or the list cannot be loaded. Only the thread whose id equals
 * activity.dataThreadId posts a page, so a loader replaced by a newer one drops its result.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.SiteRules;
import com.allavel.common.StringUtils2;
import com.allavel.common.SystemConfig;

import java.util.ArrayList;

class BlogListLoader extends Thread {

    final MicroBlogActivity activity;
    
    /**
     * True reloads from offset 0 and replaces the list; false appends after the posts already
     * shown.
     */
    final boolean refresh;        
    
    BlogListLoader(MicroBlogActivity activity,boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
                
        String microBlogUrl = AppConfig.SINA_WEIBO_SERVICE_URL;
        microBlogUrl = StringUtils2.replace(microBlogUrl, "{packageName}", activity.getPackageName());
        
        // The system config is loaded lazily and cached on the activity. If it still cannot be
        // obtained, code 2 is posted and no request is made.
        if(activity.systemConfig == null){
            activity.systemConfig = SystemConfig.getInstance(activity.getApplication());
            if(activity.systemConfig == null) {
                Message msg = Message.obtain(activity.handler);
                msg.what = 2;
                msg.sendToTarget();
                return;
            }
        }
        
        SiteRules sr = activity.systemConfig.getSiteRules();
        
        if (sr != null && sr.getSites() != null && sr.getSites().size() > 0) {
            // join the site codes into a comma-separated string
            
            String sites = "";          

            for (int i=0;i<sr.getSites().size();i++) {
                SiteRules.SiteRule siteRule = (SiteRules.SiteRule)sr.getSites().get(i);
                if(i == 0){
                    sites += siteRule.getCode();
                }else{                    
                    sites += "," + siteRule.getCode();
                }
                
            }
        }
        int currentCount = activity.getListAdapter().getCount();
        
        // Offset example: with 20 posts shown and refresh false, {start} becomes 20; with refresh
        // true or an empty list, it becomes 0.
        if(currentCount != 0 && refresh == false){
            microBlogUrl = StringUtils2.replace(microBlogUrl, "{start}", String.valueOf(currentCount));
        }else{
            microBlogUrl = StringUtils2.replace(microBlogUrl, "{start}", String.valueOf(0));
        }
        
        BlogResultList microBlogResults = activity.parseWeiboList(microBlogUrl);

        if(microBlogResults != null){
            ArrayList<BlogEntry> items = microBlogResults.getItems();

            AppLog.logVerbose(MicroBlogActivity.TAG, "microBlogResults size: " + items.size() + " currentCount: " + currentCount);
            
            // An empty page when the shown count already equals the total means the end was
            // reached, so nothing is posted.
            if(items.size() == 0 && (currentCount == microBlogResults.getTotalCount())){                            
                return;
            }
            
            if (activity.dataThreadId == getId()) {            
                Message msg = Message.obtain(activity.handler);
                //刷新数据
                if(refresh){
                    msg.what = 1;
                }else{
                    //加载下一页数据
                    msg.what = 0;
                }
                
                msg.obj = microBlogResults;
                msg.sendToTarget();
            }
        }else{
            Message msg = Message.obtain(activity.handler);            
            msg.what = 2;            
            msg.sendToTarget();
        }
        
    }
    
}
