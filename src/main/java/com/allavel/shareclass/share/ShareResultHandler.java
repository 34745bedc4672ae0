/*
 * Turns the "result" map from SinaSyncTask into one user-facing outcome, checked in this order: an
 * empty or missing map is treated as failure and starts authorization for type 1; resultCode 40034
 * or 40002 asks the user to slow down; the static WeiboOauth2.resultCode 20019 with a sharetype, a
 * "repeat" entry, or 21332 with a "result" entry then choose a message or reauthorization. Success
 * needs a resultCode of 0 or less together with a "list". Success updates preferences, starts the
 * recommendation, closes the dialog and sends statistics.
 */
package com.allavel.shareclass.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.shareclass.sina.SinaLogin;
import com.allavel.user.AuthorizeHelper;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.List;
import java.util.Map;

import weibo4j2.WeiboOauth2;

/**
 * 分享处理成功后执行
 */
class ShareResultHandler extends OnSuccessListener {
    final ShareManager owner;

    final Activity activity;

    final DownloadTaskInfo recommendInfo;

    final Dialog dialog;

    /**
     * Holds the assetType from ShareManager, which is -1 from the short shareToSina overload.
     */
    final int shareType;

    /**
     * The VideoAsset from ShareManager, passed to the statistics; null from the short overload.
     */
    final VideoAsset callback;

    ShareResultHandler(ShareManager shareManager, Activity context,
            DownloadTaskInfo dti, Dialog dlg, int assetType, VideoAsset va) {
        this.owner = shareManager;
        this.activity = context;
        this.recommendInfo = dti;
        this.dialog = dlg;
        this.shareType = assetType;
        this.callback = va;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> resultMap,
            Message msg) {
        Map result = (Map) resultMap.get("result");
        if (result == null || result.size() == 0) {//如果分享失败
            Toast.makeText(activity, "分享失败!!!", Toast.LENGTH_SHORT).show();
            
            // A failed send restarts authorization for share type 1 and skips every other check.
            new AuthorizeHelper().startAuthorize(context, 1);
            return;
        }
        // toInt defaults to 1, so a map without resultCode never matches these rate-limit codes.
        if (StringUtils3.toInt(result.get("resultCode"), 1) == 40034
                || StringUtils3.toInt(result.get("resultCode"), 1) == 40002) {
            Toast.makeText(activity, "请不要发送太快,休息一下", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Object obj = result.get("sharetype");// 获取分享类型
        // WeiboOauth2.resultCode is a static value outside the result map, so it reflects whatever
        // last set it.
        if (WeiboOauth2.resultCode == 20019 && obj != null) {
            Toast.makeText(context, "您所发内容已经重复,请在10分钟后重新分享",
                    Toast.LENGTH_SHORT).show();
        } else if (result.get("repeat") != null) {// 如果为重复内容
            Toast.makeText(context, "请不要发送重复内容", Toast.LENGTH_SHORT).show();
        } else if (result != null && result.get("result") != null
                && WeiboOauth2.resultCode == 21332) {// 如果过期
            Toast.makeText(context, "您授权的本应用的时间已到,请重新授权",
                    Toast.LENGTH_SHORT).show();
            // 进入授权页面
            Intent intent = new Intent();
            intent.putExtra("shareType", 1);
            // Opens SinaLogin for type 1 with action "AutoCreateBind" so the user can authorize
            // again.
            intent.setClass(activity, SinaLogin.class);
            intent.putExtra("action", "AutoCreateBind");
            activity.startActivity(intent);
        } else if (StringUtils3.toInt(result.get("resultCode"), 1) <= 0
                && result.containsKey("list")) {// 同步成功
            // A "list" entry is present only when at least one send in SinaSyncTask succeeded.
            List slist = (List) result.get("list");// 同步成功的list
            ShareItem si = null;
            String successMsg = "成功同步到";
            UserService sm2 = UserService.getInstance();;
            // For items of types 1 and 2 the message becomes "成功同步到" plus name(1), then "," plus
            // name(2).
            for (int i = 0; i < slist.size(); i++) {
                si = (ShareItem) slist.get(i);
                if (i == 0) {
                    successMsg += sm2.getShareTypeName(si.getShareType());
                } else {
                    successMsg += ","
                            + sm2.getShareTypeName(si
                                    .getShareType());
                }
                // 存储同步用户id列表
                PreferenceUtil.putBooleanPref(activity.getApplication(),
                        activity.getApplication().getPackageName(), si
                                .getUserId()
                                + "_" + si.getShareType(), true);
            }
            // 发送推荐
            if (recommendInfo != null) {
                // 通过子线程进行访问
            	SendRecommendRunnable sendVideo= new SendRecommendRunnable(this);
            	// sendRecommend posts over HTTP, so it runs on a new thread rather than in this UI
            	// callback.
            	new Thread(sendVideo).start();
            }

            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(activity, successMsg, Toast.LENGTH_SHORT).show();
            // 添加分享统计
            StatisticsHelper.sendShareCount(shareType, callback, activity, 1);
        } else {// 如果同步失败
            // Reached when resultCode is above 0 or there is no "list", for example after
            // SinaSyncTask stored "failed" with code 1.
            Toast.makeText(activity, "分享失败，请稍候再试", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
