/*
 * Turns the map that KaixinShareTask stores under "result" into one user message. The checks run
 * in a fixed order and the first hit wins: rate-limit codes 40034 or 40002, then a static
 * KaiXin.resultCode of 20019 with a sharetype key, then a repeat key, then 21332 with a result
 * key, which opens the Kaixin login dialog. Only a resultCode of 0 or less together with a list
 * key counts as success. On success it records each shared type, starts the recommendation thread
 * when a recommend item exists, dismisses the dialog and sends share statistics with code 3.
 */
package com.allavel.shareclass.kaixinshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.kaixin.KaiXin;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.shareclass.kaixinlogin.KaixinLoginHelper;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class KaixinShareResultCallback extends OnSuccessListener {

    final KaixinShareManager manager;
    final Activity activity;
    final DownloadTaskInfo recommend;
    final Dialog dialog;
    final int shareSource;
    final VideoAsset callback;

    KaixinShareResultCallback(KaixinShareManager manager, Activity activity, DownloadTaskInfo recommend, Dialog dialog, int shareSource, VideoAsset callback){
        this.manager = manager;
        this.activity = activity;
        this.recommend = recommend;
        this.dialog = dialog;
        this.shareSource = shareSource;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Context context, Map<String,Object> message, Message msg) {

        // A null or empty map shows the network failure toast. The task leaves the map empty when
        // no bound share matched a selected type, so that case shows the same toast.
        Map<String, Object> returnMap = (Map<String,Object>)message.get("result");
        if(returnMap != null && returnMap.size() != 0){
            if(StringUtils3.toInt(returnMap.get("resultCode"),1) == 40034 ||
                    StringUtils3.toInt(returnMap.get("resultCode"),1)  == 40002){
                Toast.makeText(activity, "请不要发送太快,休息一下", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reads the static KaiXin.resultCode rather than the map's resultCode; the task sets
            // sharetype whenever it attempted a share.
            if(KaiXin.resultCode == 20019L && returnMap.get("sharetype") != null ){
                Toast.makeText(context, "您所发内容已经重复,请在10分钟后重新分享", Toast.LENGTH_SHORT).show();
                return;
            }
            if(returnMap.get("repeat") != null)
            {
                Toast.makeText(context, "请不要发送重复内容", Toast.LENGTH_SHORT).show();
                return;
            }
            //校验是否授权
            if(returnMap != null && returnMap.get("result") != null &&
                    KaiXin.resultCode == 21332L
                    ){
                Toast.makeText(context, "您授权的本应用的时间已到,请重新授权", Toast.LENGTH_SHORT).show();
                new KaixinLoginHelper(activity).showLoginDialog(manager.indexActivityName);
            }else if(StringUtils3.toInt(returnMap.get("resultCode"),1) <= 0 &&
                    returnMap.containsKey("list")){
                // The list holds only the items whose share returned "ok", in the order they were
                // sent.
                List<ShareItem> ssList = (List<ShareItem>)returnMap.get("list");
                String showText = "成功同步到";
                UserService userService = UserService.getInstance();
                // Joins the type names with commas; for example, two items named A and B give the
                // prefix followed by "A,B".
                for (int i = 0; i < ssList.size(); i++) {
                    ShareItem svo = (ShareItem)ssList.get(i);
                    if(i == 0){
                        showText = showText + userService.getShareTypeName(svo.getShareType());
                    }else{
                        showText = showText + "," + userService.getShareTypeName(svo.getShareType());
                    }

                    // The key is userId_shareType, while the key the task reads before sending
                    // also appends the username.
                    PreferenceUtil.putBooleanPref(activity.getApplication(), activity.getApplication().getPackageName(),
                                                    svo.getUserId() + "_" + svo.getShareType(), true);

                }
                if(recommend != null){
                    new Thread(new KaixinRecommendRunnable(KaixinShareResultCallback.this)).start();
                }
                if(dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(activity,showText, Toast.LENGTH_SHORT).show();
                StatisticsHelper.sendShareCount(shareSource, callback, activity, 3);

            }else{
                Toast.makeText(activity, "分享失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, "网络异常,分享失败!!!", Toast.LENGTH_SHORT).show();
        }
    }

}
