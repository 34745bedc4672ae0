/*
 * Does the posting for ShareManager.shareToSina in the background. For each bound account and each
 * requested target type, it sends only when both the account's type and the target are 1. It skips
 * sends whose preference flag marks the same key as already sent. Outcomes collect in one map
 * stored under "result": "repeat", "list", "resultCode", "result" and "sharetype".
 * ShareResultHandler reads those keys.
 */
package com.allavel.shareclass.share;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareParams;
import com.allavel.user.ShareServiceFactory2;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SinaSyncTask extends TaskWorker {
    final ShareManager owner;

    /**
     * Holds the url argument, which is passed to ShareParams as the second value.
     */
    final String extraText;

    final String content;

    /**
     * Each entry must give an integer through toString, such as "1" or Integer 1.
     */
    final List targets;

    final Activity activity;

    SinaSyncTask(ShareManager shareManager, String url, String content,
            List shareType, Activity context) {
        this.owner = shareManager;
        this.extraText = url;
        this.content = content;
        this.targets = shareType;
        this.activity = context;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> map)
            throws Exception {
        UserService shareManager = UserService.getInstance();
        ArrayList sendList = new ArrayList();
        ArrayList list = shareManager.getBoundShares();
        Map sinaResult = new HashMap();

        // One ShareParams is built once and reused for every account and target.
        ShareParams params = null;

        if (extraText == null) {
            params = new ShareParams(content, null);
        } else {
            params = new ShareParams(content, extraText);
        }

        AppLog.logVerbose(owner.logTag,
                "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ list.size():" + list.size());
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ShareItem shareItem = (ShareItem) iterator.next();
                if (targets != null && targets.size() > 0) {
                    for (int i = 0; i < targets.size(); i++) {
                        AppLog.logVerbose(owner.logTag,
                                "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename"
                                        + shareItem.getShareName()
                                        + " Sharetype="
                                        + shareItem.getShareType());
                        // A non-numeric entry makes parseInt throw, and the exception leaves
                        // doInBackground through its throws clause.
                        int sharetype = Integer.parseInt(targets.get(i)
                                .toString());
                        // The item's userId is overwritten with the content text, so the flag key
                        // below is built from the content: content "hi", type 1 and username "bob"
                        // give "hi_1_bob".
                        shareItem.setUserId(content);
                        // Only an account of type 1 paired with target 1 is acted on; all other
                        // pairs are only logged.
                        if (shareItem.getShareType() == sharetype
                                && sharetype == 1) {
                            // 同步-发信息
                            if (PreferenceUtil.getBooleanPref(activity
                                    .getApplication(), activity.getPackageName(),
                                    shareItem.getUserId() + "_"
                                            + shareItem.getShareType() + "_"
                                            + shareManager.getUsername(),
                                    false)) {
                                // The flag is already set for this content, type and user, so no
                                // request is made and the handler later reports a repeat.
                                sinaResult.put("repeat", 1);
                            } else {
                                ShareServiceFactory2 sf = ShareServiceFactory2.getInstance();
                                Map result = null;
                                // Success means the returned resultCode parses to 0; a missing
                                // code defaults to 1 and counts as failure.
                                result = sf.shareContent(activity, params, shareItem);
                            	
                                if (result != null
                                        && StringUtils3.toInt(result
                                                .get("resultCode"), 1) == 0) {// 如果同步成功
                                    // The same sendList object is put back into the map after each
                                    // success, so "list" holds every account sent so far.
                                    sendList.add(shareItem);
                                    sinaResult.put("list", sendList);
                                    sinaResult
                                            .put("resultCode", result
                                                    .get("resultCode"));
                                    // The flag is written only after a successful send, so the
                                    // same content to the same type and user is reported as a
                                    // repeat next time.
                                    PreferenceUtil
                                            .putBooleanPref(
                                                    activity
                                                            .getApplication(),
                                                    activity
                                                            .getPackageName(),
                                                    shareItem.getUserId()
                                                            + "_"
                                                            + shareItem
                                                                    .getShareType()
                                                            + "_"
                                                            + shareManager
                                                                    .getUsername(),
                                                    true);
                                } else {
                                    // Keys overwrite, so after several sends "resultCode" reflects
                                    // the last one attempted, while "result" stays "failed" once
                                    // any send failed.
                                    sinaResult.put("result", "failed");
                                    sinaResult.put("resultCode", 1);
                                }
                                // Set after every attempted send, successful or not, but not for a
                                // repeat.
                                sinaResult.put("sharetype", 1);
                            }
                        }
                    }
                }
            }
        }
        // The map is empty when nothing matched; ShareResultHandler treats an empty map as failure
        // and starts authorization again.
        putResult("result", sinaResult);
        return 0;
    }

}
