/*
 * Background worker that asks UserService to bind the entered account for share type 3. It stores
 * the returned UserResult under the key that BindResultCallback reads.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindAccountTask extends TaskWorker {
    final BindAccountClickListener bindListener;
    final String username;
    final String password;

    BindAccountTask(BindAccountClickListener bindListener, String username, String password) {
        this.bindListener = bindListener;
        this.username = username;
        this.password = password;
    }

    @Override
    public int doInBackground(Context context,
            Map<String, Object> params) {
        UserService service = UserService.getInstance();
        // Share type 3 is the id that ShareOptionClickListener checks with hasBoundShare(3). The
        // last three arguments are passed as null.
        UserResult userResult = service.bindShareAccount(3,"开心网",
                username, password, bindListener.shareListener.activity.context, null, null,
                null);
        putResult("UserResult", userResult);
        // Returns 0 whatever code userResult holds, so success or failure is decided later from
        // that result.
        return 0;
    }

}
