/*
 * Runs on the TaskRunner's worker side and sends the Tencent Weibo share. Every bound share of the
 * current user is compared with the first selected share type only. A match already marked in
 * preferences sets repeat to 2; otherwise the item is sent through
 * ShareServiceFactory.shareWithContext and kept in the list when the result is "ok".
 * QqWeiboShareResultCallback reads the map stored under "result".
 */
package com.allavel.shareclass.qqshare;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareParams;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class QqWeiboShareTask extends TaskWorker {

    final QqWeiboShareManager manager;
    final String sendTitle;
    final String videotitle;
    final List shareTypes;
    final Activity activity;
    final ShareServiceFactory userManager;

    QqWeiboShareTask(QqWeiboShareManager manager, String sendTitle,
                     String videotitle, List shareTypes, Activity activity,
                     ShareServiceFactory userManager) {
        this.manager = manager;
        this.sendTitle = sendTitle;
        this.videotitle = videotitle;
        this.shareTypes = shareTypes;
        this.activity = activity;
        this.userManager = userManager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int doInBackground(Context context, Map<String, Object> message) throws Exception {
        UserService userService = UserService.getInstance();
        ArrayList<ShareItem> ssList = new ArrayList<ShareItem>();//发送的情况
        Map<String, Object> returnMap = new HashMap<String,Object>();
        ArrayList<ShareItem> list = userService.getBoundShares();
        ShareParams shareParams = new ShareParams(sendTitle,videotitle);
        if(list != null && list.size() > 0){
            for (ShareItem svo : list) {
                if(shareTypes != null && shareTypes.size() > 0){
                    AppLog.logVerbose(manager.tag, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename" + svo.getShareName() + " Sharetype=" + svo.getShareType());
                    // Only index 0 of shareTypes is used; a non-numeric entry throws out of
                    // doInBackground.
                    int sharetype = Integer.parseInt(shareTypes.get(0).toString());
                    // Overwrites the item's user id with sendTitle, so the preference key becomes
                    // sendTitle_type_username, for example "abc_2_u".
                    svo.setUserId(sendTitle);
                    if(svo.getShareType() == sharetype){//如果存在这种微博就进行相应的分享
                        if(PreferenceUtil.getBooleanPref(activity.getApplication(), activity.getPackageName(),svo.getUserId()+ "_" + svo.getShareType() + "_" + userService.getUsername(), false)){
                           returnMap.put("repeat", 2);
                       }else{
                           // The static cachedValue gets the package name only if nothing has set
                           // it yet.
                           if(AbstractShareService.cachedValue == null){
                               AbstractShareService.cachedValue = activity.getPackageName();
                           }
                           Map<String,Object> resultMap = userManager.shareWithContext(shareParams,svo, activity);
                           // A success requires the text of the result entry to equal "ok".
                           if(resultMap != null && resultMap.size() > 0 && StringUtils3.orDefault(resultMap.get("result"), "").equals("ok")){
                               ssList.add(svo);
                               returnMap.put("list", ssList);
                               PreferenceUtil.putBooleanPref(activity.getApplication(), activity.getPackageName(),svo.getUserId()+ "_" + svo.getShareType() + "_" + userService.getUsername(), true);
                           }
                           // Overwritten on each attempt, so the last sent item decides resultCode
                           // and sharetype.
                           returnMap.put("resultCode", resultMap != null ? resultMap.get("resultCode") : null);
                           returnMap.put("sharetype", svo.getShareType());
                       }
                    }
                }
            }
        }
        putResult("result", returnMap);
        return 0;
    }

}
