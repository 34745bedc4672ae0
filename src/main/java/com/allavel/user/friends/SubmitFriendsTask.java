/*
 * Background worker that passes the account and secret given at construction to the static
 * UserService.importFriends and stores its reply under "result".
 */
package com.allavel.user.friends;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;

import java.util.Map;

class SubmitFriendsTask extends TaskWorker {
    final AdFriend4SMSListActivity activity;
    final String account;
    final String secret;
    SubmitFriendsTask(AdFriend4SMSListActivity a, String acct, String sec) {
        this.activity = a; this.account = acct; this.secret = sec;
    }
    @Override
    public int doInBackground(Context ctx, Map<String, Object> params) throws Exception {
        String result = UserService.importFriends(account, secret);
        putResult("result", result);
        // Returns 1, where the other workers in this package return 0.
        return 1;
    }
}
