/*
 * Runs on the TaskRunner's worker side and performs the actual Kaixin sends. It pairs every bound
 * share of the current user with every selected share type and skips pairs already marked in
 * preferences, setting repeat to 3. It sends the remaining pairs through
 * ShareServiceFactory.shareWithContext and collects the items answered with "ok" in a list.
 * KaixinShareResultCallback decides on the map stored under "result", and doInBackground returns 0
 * whenever it completes.
 */
package com.allavel.shareclass.kaixinshare;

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
class KaixinShareTask extends TaskWorker {

    final KaixinShareManager manager;
    final String sendTitle;
    final String videotitle;
    final List shareTypes;
    final Activity activity;
    final ShareServiceFactory userManager;

    KaixinShareTask(KaixinShareManager manager, String sendTitle,
                           String videotitle, List shareTypes, Activity activity,
                           ShareServiceFactory userManager){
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
        ArrayList<ShareItem> ssList = new ArrayList<ShareItem>();
        Map<String, Object> returnMap = new HashMap<String,Object>();
        ArrayList<ShareItem> list = userService.getBoundShares();
        ShareParams shareParams = new ShareParams(sendTitle,videotitle);
        AppLog.logVerbose(manager.tag, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ list.size():" + list.size());
        if(list != null && list.size() > 0){
            for (ShareItem svo : list) {
                if(shareTypes != null && shareTypes.size() > 0){
                    for (int j = 0; j < shareTypes.size(); j++) {
                        AppLog.logVerbose(manager.tag, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename" + svo.getShareName() + " Sharetype=" + svo.getShareType());
                        // Each entry of shareTypes is parsed from its string form; a non-numeric
                        // entry throws out of doInBackground.
                        int sharetype = Integer.parseInt(shareTypes.get(j).toString());
                        // The item's user id is overwritten with sendTitle before each check, so
                        // the preference key uses it; for example, sendTitle "abc", type 3 and
                        // username "u" give "abc_3_u".
                        svo.setUserId(sendTitle);
                        if(svo.getShareType() == sharetype){//如果存在这种微博就进行相应的分享
                            if(PreferenceUtil.getBooleanPref(activity.getApplication(), activity.getPackageName(),svo.getUserId()+ "_" + svo.getShareType() + "_" + userService.getUsername(), false)){
                                returnMap.put("repeat", 3);
                            }else{
                                // The shared static cachedValue is filled with the package name
                                // only when it is still null.
                                if(AbstractShareService.cachedValue == null){
                                    AbstractShareService.cachedValue = activity.getPackageName();
                                }
                                Map<String,Object> resultMap = userManager.shareWithContext(shareParams,svo, activity );
                                // A send counts as a success only when the text of the result
                                // entry equals "ok".
                                if(resultMap != null && resultMap.size() > 0 && StringUtils3.orDefault(resultMap.get("result"), "").equals("ok")){
                                    ssList.add(svo);
                                    returnMap.put("list", ssList);
                                    PreferenceUtil.putBooleanPref(activity.getApplication(), activity.getPackageName(),svo.getUserId()+ "_" + svo.getShareType() + "_" + userService.getUsername(), true);
                                }
                                // resultCode and sharetype are overwritten on each attempt, so
                                // after several sends the map holds the values of the last one.
                                returnMap.put("resultCode", resultMap != null ? resultMap.get("resultCode") : null);//resultCode对不同分享的错误进行处理
                                returnMap.put("sharetype", svo.getShareType());
                            }
                        }
                    }
                }
            }
        }
        putResult("result", returnMap);
        return 0;
    }

}
