/*
 * Handler that turns a posted result code (msg.what) and an optional ExchangeInfo payload into
 * feedback on the check-in screen. Most codes end in a toast chosen through CheckInMethods, and
 * code 0 also appends the returned comment to the activity. Several failure and sync codes clear
 * the per-user, per-asset entry in the private check-in preferences. The sync codes also clear one
 * platform's share flag. Codes 404 and 405 restart authorization.
 */
package com.allavel.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;
import com.allavel.user.AuthorizeHelper;

class CheckInHandler extends Handler {

    final CheckInActivity activity;

    CheckInHandler(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CheckInMethods checkInMethods = CheckInMethods.getInstance();
        // Keys in this preferences file have the form loginName + "_" + assetKey. Every case below
        // shares this one editor, and its removals are written only when commit runs.
        SharedPreferences sp = activity.getSharedPreferences("com.allavel.checkin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        com.allavel.exchange.info.ExchangeInfo exinfo = (com.allavel.exchange.info.ExchangeInfo) msg.obj;
        try {
            // Codes 4 and 101 need no payload, so they skip this check. Any other code without an
            // ExchangeInfo shows the failure toast and returns. For example, what=1 with a null
            // obj returns here, so case 1 never clears the preference key.
            if (msg.what != 4 && msg.what != 101) {
                if (exinfo == null) {
                    checkInMethods.showResultToast(checkInMethods.COMMENT_FAILED, activity.context);
                    return;
                }
                TextView loadcheckincontext = (TextView) activity
                        .findViewById(IdResources.loadcheckincontext);
                // Hides the loading placeholder once a payload with non-blank text arrives. Any
                // exception in this block is caught below and turned into the failure toast.
                if (loadcheckincontext.getVisibility() == View.VISIBLE && loadcheckincontext != null
                        && exinfo.getText().trim().length() > 0) {
                    loadcheckincontext.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            checkInMethods.showResultToast(checkInMethods.COMMENT_FAILED, activity.context);
            return;
        }
        switch (msg.what) {
        case 0:
            if (exinfo != null) {
                // appendComment reports whether the comment was added, and that result picks the
                // success or the failure toast.
                boolean flag = activity.appendComment(exinfo);
                if (!flag) {
                    checkInMethods.showResultToast(checkInMethods.COMMENT_FAILED, activity.context);
                }
                if (flag) {
                    checkInMethods.showResultToast(checkInMethods.COMMENT_OK, activity.context);
                }
            }
            break;
        case 1:
            // Drops the stored entry for this login and asset. For example, loginName "u1" with
            // assetKey 42 removes key "u1_42".
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.COMMENT_FAILED, activity.context);
            break;
        case 2:
            checkInMethods.showResultToast(checkInMethods.COMMENT_REPEAT, activity.context);
            break;
        case 3:
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.UNKNOWN_TYPE, activity.context);
            break;
        case 4:
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.NOT_LOGGED_IN, activity.context);
            break;
        // Codes 7, 8, 13 and 14 all append the returned comment first. Each then removes the
        // login/asset key and one platform's share flag before showing that platform's sync toast.
        case 7:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("qqshareflag");
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.TENCENT_SYNC_FAILED, activity.context);
            break;
        case 8:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("sinashareflag");
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.SINA_SYNC_PENDING, activity.context);
            break;
        case 13:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("kaixinshareflag");
            editor.commit();
            checkInMethods.showResultToast(checkInMethods.KAIXIN_SYNC_PENDING, activity.context);
            break;
        case 14:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("renrenshareflag");
            editor.commit();
            // The toast type here is the literal code rather than a CheckInMethods constant, as in
            // case 200.
            checkInMethods.showResultToast(14, activity.context);
            break;
        case 101:
            Toast.makeText(activity.context, "请输入评论内容", Toast.LENGTH_SHORT).show();
            break;
        case 200:
            if (exinfo != null) {
                checkInMethods.showResultToast(200, activity.context);
            }
            break;
        // Codes 404 and 405 both show the re-authorize notice. They differ only in the mode
        // argument passed to startAuthorize: 1 or 4.
        case 404:
            Toast.makeText(activity.context, "您授权的本应用的时间已到,请重新授权", Toast.LENGTH_SHORT)
                    .show();
            new AuthorizeHelper().startAuthorize(activity.context, 1);
            break;
        case 405:
            Toast.makeText(activity.context, "您授权的本应用的时间已到,请重新授权", Toast.LENGTH_SHORT)
                    .show();
            new AuthorizeHelper().startAuthorize(activity.context, 4);
            break;
        // Any code not listed above falls back to the failure toast.
        default:
            checkInMethods.showResultToast(checkInMethods.COMMENT_FAILED, activity.context);
        }
    }

}
