/*
 * Reports the outcome of a bind run by BindAccountTask. It reads the UserResult stored under
 * "UserResult" and shows a toast chosen by its code. It opens UserActivity only on success.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindResultCallback extends OnSuccessListener {
    final BindAccountClickListener bindListener;

    BindResultCallback(BindAccountClickListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> params,
            Message msg) {
        final UserService userService = UserService.getInstance();
        final GatherViewPagerActivity activity = bindListener.shareListener.activity;
        // When this result is null, no toast or screen is shown at all.
        UserResult userResult = (UserResult) params
                .get("UserResult");
        if (userResult != null) {
            // Code 1 is the only success path. It toasts, then starts UserActivity from the share
            // activity's context.
            if (userResult.getCode() == 1) {
                Toast.makeText(activity.context, "绑定成功!",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(activity.context,
                        UserActivity.class);
                activity.startActivity(intent);
            } else if (userResult.getCode() == 4) {
                // Code 4 means the entered account is already bound by someone. The message names
                // the share type through getShareTypeName(3).
                Toast.makeText(
                        activity.context,
                        "您绑定的"
                                + userService
                                        .getShareTypeName(3)
                                + "用户已经被绑定过,绑定失败 !",
                        Toast.LENGTH_SHORT).show();

            } else if (userResult.getCode() == 2) {
                // Code 2 means the current user has already bound this share type.
                Toast.makeText(activity.context,
                        "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Any other code, such as 0 or a negative value, falls back to a generic failure
                // toast.
                Toast.makeText(activity.context, "绑定失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
