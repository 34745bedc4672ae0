/*
 * Success callback for the share-binding task. It reads the UserResult that BindShareTask stored
 * under "UserResult" and shows one toast per result code. Code 1 reports success and then opens
 * UserActivity. Code 4 reports that the type-3 account is already bound to another user. Code 2
 * reports that this share is already bound, and any other code gives a generic failure.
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

class BindShareCallback extends OnSuccessListener {
    BindShareCallback(ShareLoginOkListener shareLoginOkListener) {
    	this.parent = shareLoginOkListener;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message) {
    	UserService userservice = UserService.getInstance();
        UserResult userresult = (UserResult)map.get("UserResult");
        // A missing result shows no toast at all. The else branches below belong to the inner code
        // checks, not to this null check.
        if(userresult != null)
            if(userresult.getCode() == 1) {
                Toast.makeText(parent.parent.parent.activity.activity, "绑定成功!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(parent.parent.parent.activity.activity, UserActivity.class);
                parent.parent.parent.activity.startActivity(intent);
            } else
            if(userresult.getCode() == 4) {
                // The share type name comes from getShareTypeName(3), the same type number
                // BindShareTask binds.
                Toast.makeText(parent.parent.parent.activity.activity, (new StringBuilder()).append("您绑定的").append(userservice.getShareTypeName(3)).append("用户已经被绑定过,绑定失败 !").toString(), Toast.LENGTH_SHORT).show();
            } else
            if(userresult.getCode() == 2) {
                Toast.makeText(parent.parent.parent.activity.activity, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.parent.parent.activity.activity, "绑定失败", Toast.LENGTH_SHORT).show();
            }
    }

    final ShareLoginOkListener parent;
}
