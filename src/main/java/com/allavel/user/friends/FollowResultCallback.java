/*
 * Success listener for the follow task: it reads the "result" string that FetchStatusTask stored,
 * trims it, and shows the success toast only for "ok" in any letter case.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class FollowResultCallback extends OnSuccessListener {
    final AddFriendDetailActivity activity;
    FollowResultCallback(AddFriendDetailActivity a) { this.activity = a; }
    @Override
    public void onSuccess(Context context, Map<String, Object> params,
                          Message msg) {
        String result = ((String) params.get("result")).trim();
        // For example, " OK " trims to "OK" and counts as success, while the empty string stored
        // for a blank reply shows the failure toast.
        if ("ok".equalsIgnoreCase(result)) {
            Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
        }
    }
}
