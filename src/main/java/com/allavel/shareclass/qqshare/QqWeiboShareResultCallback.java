/*
 * Maps the result map of QqWeiboShareTask to one outcome through a single if/else chain. The tests
 * run in order: rate-limit codes 40034 or 40002, then TencentWeibo.lastRequestTime of 20019 with a
 * sharetype key, then a repeat key, then expired authorisation, and otherwise success. Expired
 * authorisation opens QQLogin for share type 2 without binding and finishes the current activity.
 * Success starts the recommendation thread when a recommend item exists, dismisses the dialog and
 * sends share statistics with code 2.
 */
package com.allavel.shareclass.qqshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.shareclass.qq.QQLogin;
import weibo.TencentWeibo;

import java.util.Map;

class QqWeiboShareResultCallback extends OnSuccessListener {

    final QqWeiboShareManager manager;
    final Activity activity;
    final DownloadTaskInfo recommend;
    final Dialog dialog;
    final int shareSource;
    final VideoAsset callback;

    QqWeiboShareResultCallback(QqWeiboShareManager manager, Activity activity, DownloadTaskInfo recommend, Dialog dialog, int shareSource, VideoAsset callback){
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
        // the first selected type matches no bound share.
        Map<String, Object> returnMap = (Map<String,Object>)message.get("result");
        if(returnMap!=null && returnMap.size()!=0){
            if(StringUtils3.toInt(returnMap.get("resultCode"),1) == 40034 ||
                    StringUtils3.toInt(returnMap.get("resultCode"),1)  == 40002){
                Toast.makeText(activity, "请不要发送太快,休息一下", Toast.LENGTH_SHORT).show();
            }else if(TencentWeibo.lastRequestTime == 20019L &&
                    returnMap.get("sharetype") != null){
                Toast.makeText(context, "您所发内容已经重复,请在10分钟后重新分享", Toast.LENGTH_SHORT).show();
            }else if(returnMap.get("repeat") != null)
            {
                Toast.makeText(context, "请不要发送重复内容", Toast.LENGTH_SHORT).show();
            }else{
                //校验是否授权
                if((returnMap != null && returnMap.get("resultCode") != null &&
                        TencentWeibo.lastRequestTime == 21332L) ||
                        (!returnMap.containsKey("list") && TencentWeibo.lastRequestTime == 0L)){
                    Toast.makeText(context, "您授权的本应用的时间已到,请重新授权", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("shareType", 2);
                    intent.setClass(activity, QQLogin.class);
                    intent.putExtra("isBind", false);
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    // Reached whenever none of the earlier tests hold; this branch does not itself
                    // check for a list key.
                    if(recommend != null){
                        new Thread(new QqWeiboRecommendRunnable(QqWeiboShareResultCallback.this)).start();
                    }
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(activity,"成功同步到腾讯微博", Toast.LENGTH_SHORT).show();
                    StatisticsHelper.sendShareCount(shareSource, callback, activity, 2);

                }
            }
        }else{
            Toast.makeText(activity, "网络异常,分享失败!!!", Toast.LENGTH_SHORT).show();
        }

    }	
	
}
