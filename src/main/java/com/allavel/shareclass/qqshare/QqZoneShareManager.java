/*
 * Shares an ExchangeInfo item to Qzone. shareWithCallback runs a TaskRunner with QzoneSyncTask as
 * the worker and with NoopSuccessHandler and ToastErrorHandler as listeners; share is the same
 * call without a VideoAsset and with shareSource -1. shareToQzone sends on the calling thread and
 * returns a code: -2 for an item already shared, 200 on success, a Qzone error code, or 111 when
 * nothing matched or sending failed. QqZoneShareHandler shows its toasts on the public activity
 * field.
 */
package com.allavel.shareclass.qqshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.TaskRunner;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.user.AbstractShareService;
import com.allavel.user.QqShareService;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareParams;
import com.allavel.user.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QqZoneShareManager {
    private static String tag = "QQzoneShare";

    /**
     * Handler的消息what,显示obj中的文字
     */
    private final int toastWhat = 6;

    /**
     * The starting result of shareToQzone. It is returned unchanged when no bound share has the
     * requested type, when the type is not 5, or when an exception occurs before a code is set.
     */
    public final int defaultErrorCode = 111;

    public Activity activity;
    /**
     * communicate message with UI Thread.
     */
    Handler handler = new QqZoneShareHandler(this);

    public QqZoneShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享到qzone，必须在子线程中
     *
     * @param title
     * @param type
     * @param userid
     * @param vo
     */
    public int shareToQzone(String title, int type, String userid, ExchangeInfo vo, Context con) {
        UserService uManager = UserService.getInstance();
        List<ShareItem> list = uManager.getBoundShares();
        int resultCode = defaultErrorCode;
        try {
            new ShareParams(title, null, null);

            if (list != null && list.size() > 0) {
                for (ShareItem svo : list) {
                    if (svo.getShareType() == type) {
                        // The duplicate-check key joins the item key, share type and username with
                        // underscores, for example "k1_5_u"; a set flag returns -2 at once without
                        // sending.
                        if (PreferenceUtil.getBooleanPref(activity.getApplication(), activity.getPackageName(), vo.getKey() + "_" + svo.getShareType() + "_" + uManager.getUsername(), false)) {
                            return -2;
                        }
                        // The static cachedValue is filled from the passed Context's package name
                        // only when it is still null.
                        if (AbstractShareService.cachedValue == null) {
                            AbstractShareService.cachedValue = con.getPackageName();
                        }
                        Map<String, Object> resultMap = null;
                        // Only type 5 builds a request; for other types resultMap stays null, so
                        // the code remains 111.
                        if (type == 5) {
                            QqShareService qq = QqShareService.getInstance();
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("title", title);
                            params.put("fromurl", "http://www.shareportal.example/index.html");
                            params.put("comment", title);
                            params.put("nswb", "1");
                            // Without an item URL, only url gets the fixed page; playurl is set
                            // only when the item has its own URL.
                            if (vo.getUrl() != null && vo.getUrl().length() > 0) {
                                params.put("url", vo.getUrl());
                                params.put("playurl", vo.getUrl());
                            } else {
                                params.put("url", "http://www.shareportal.example/index.html");
                            }
                            if (vo.getImageUrl() != null && vo.getImageUrl().length() > 0) {
                                params.put("images", vo.getImageUrl());
                            }
                            params.put("site", "影视助手");
                            resultMap = qq.shareToQzone(params, svo, con);
                        }
                        String result = "";
                        if (resultMap != null && resultMap.containsKey("result")) {
                            result = resultMap.get("result").toString();
                        }
                        // Any non-blank result other than "failed", compared ignoring case, counts
                        // as a success.
                        if (result != null && result.trim().length() != 0 && !result.equalsIgnoreCase("failed")) // 成功
                        {
                            resultCode = 200;//resultCode的对应消息码为200
                            PreferenceUtil.putBooleanPref(activity.getApplication(), activity.getPackageName(), vo.getKey() + "_" + svo.getShareType() + "_" + uManager.getUsername(), true);
                        } else {
                            if (type == 5) {
                                // Each test casts resultCode to Integer and unboxes it. A missing
                                // or non-Integer value throws, and the catch below returns the
                                // code reached so far, which is 111.
                                if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == 1000) {//"参数错误,请根据上文的参数列表检查参数名及参数值是否正确."
                                    resultCode = 1000;
                                } else if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == 3034) {//"空间被封,不能进行分享"
                                    resultCode = 3034;
                                } else if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == 3064) {//"1秒钟内,分享次数超过2次"
                                    resultCode = 3064;
                                } else if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == -1) {
                                    resultCode = -1;
                                } else if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == 100016) {//"access token过期,请重新授权"
                                    resultCode = 100016;
                                } else if (resultMap != null && ((Integer) resultMap.get("resultCode")).intValue() == 100015) {//"access token过期,请重新授权"
                                    resultCode = 100016;
                                }
                            }
                        }
                        // only the first bound share of this type is used
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // keep the result code reached so far
        }
        return resultCode;

    }

    public void share(int shareType, ExchangeInfo vo, Activity activity, Dialog dialog){
        shareWithCallback(shareType, vo, activity, dialog, null, -1);
    }

    public void shareWithCallback(int shareType, ExchangeInfo vo, Activity activity, Dialog dialog, VideoAsset callback, int shareSource){
        TaskRunner runner = new TaskRunner(activity);
        runner.setMessage("发送中...");
        runner.setWorker(new QzoneSyncTask(this, vo, shareType, activity, dialog, shareSource, callback));
        runner.setSuccessListener(new NoopSuccessHandler(this));
        runner.setErrorListener(new ToastErrorHandler(this));
        runner.execute();
    }

}
