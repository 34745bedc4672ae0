/*
 * Background worker for the follow action: it sends the friend's login and contact names through
 * MessageService.addFriendWithName with the task context, and stores the reply under "result".
 */
package com.allavel.user.friends;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.message.MessageService;

import java.util.Map;

class FetchStatusTask extends TaskWorker {
    final AddFriendDetailActivity activity;
    final FriendInfo friend;
    FetchStatusTask(AddFriendDetailActivity a, FriendInfo f) {
        this.activity = a; this.friend = f;
    }
    @Override
    public int doInBackground(Context ctx, Map<String, Object> params) throws Exception {
        String result = MessageService.getInstance()
                .addFriendWithName(friend.getLoginName(), friend.getContactName(), ctx);
        // A null or all-blank reply becomes the empty string, so FollowResultCallback's trim never
        // meets null and reads it as a failure.
        if (result == null || result.trim().length() == 0) {
            result = "";
        }
        putResult("result", result);
        return 0;
    }
}
