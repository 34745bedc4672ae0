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
        SharedPreferences sp = activity.getSharedPreferences("com.allavel.checkin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        com.allavel.exchange.info.ExchangeInfo exinfo = (com.allavel.exchange.info.ExchangeInfo) msg.obj;
        try {
            if (msg.what != 4 && msg.what != 101) {
                if (exinfo == null) {
                    checkInMethods.showResultToast(1, activity.context);
                    return;
                }
                TextView loadcheckincontext = (TextView) activity
                        .findViewById(IdResources.loadcheckincontext);
                if (loadcheckincontext.getVisibility() == View.VISIBLE && loadcheckincontext != null
                        && exinfo.getText().trim().length() > 0) {
                    loadcheckincontext.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            checkInMethods.showResultToast(1, activity.context);
            return;
        }
        switch (msg.what) {
        case 0:
            if (exinfo != null) {
                boolean flag = activity.appendComment(exinfo);
                if (!flag) {
                    checkInMethods.showResultToast(1, activity.context);
                }
                if (flag) {
                    checkInMethods.showResultToast(0, activity.context);
                }
            }
            break;
        case 1:
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(1, activity.context);
            break;
        case 2:
            checkInMethods.showResultToast(2, activity.context);
            break;
        case 3:
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(3, activity.context);
            break;
        case 4:
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.commit();
            checkInMethods.showResultToast(4, activity.context);
            break;
        case 7:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("qqshareflag");
            editor.commit();
            checkInMethods.showResultToast(7, activity.context);
            break;
        case 8:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("sinashareflag");
            editor.commit();
            checkInMethods.showResultToast(8, activity.context);
            break;
        case 13:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("kaixinshareflag");
            editor.commit();
            checkInMethods.showResultToast(13, activity.context);
            break;
        case 14:
            activity.appendComment(exinfo);
            editor.remove(activity.loginName + "_" + activity.assetKey);
            editor.remove("renrenshareflag");
            editor.commit();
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
        default:
            checkInMethods.showResultToast(1, activity.context);
        }
    }

}
