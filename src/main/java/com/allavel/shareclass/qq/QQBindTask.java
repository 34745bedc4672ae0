/*
 * Binds share account type 2 for the current user in the background, using the uid, token, secret
 * and expiry captured when the task is built. UserService performs the bind, and its UserResult is
 * stored under "UserResult" for the TaskRunner's listeners.
 */
package com.allavel.shareclass.qq;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class QQBindTask extends TaskWorker {
    final QQLogin owner;

    final String userId;

    final String accessToken;

    final String accessSecret;

    final String expireIn;

    QQBindTask(QQLogin qqLogin, String uid, String access_token,
            String access_token_secret, String access_expireIn) {
        this.owner = qqLogin;
        this.userId = uid;
        this.accessToken = access_token;
        this.accessSecret = access_token_secret;
        this.expireIn = access_expireIn;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> map) {
        UserService sm = UserService.getInstance();
        // The display name for type 2 comes from UserService, so the same type id is passed twice:
        // once for the name lookup and once for the bind.
        String shareTypeName = sm.getShareTypeName(2);
        UserResult result = sm.bindShareAccount(2,
                shareTypeName, this.userId, null, context,
                this.accessToken, this.accessSecret, this.expireIn);

        putResult("UserResult", result);
        // The return value is always 0; the bind outcome travels only in the "UserResult" entry.
        return 0;
    }
}
