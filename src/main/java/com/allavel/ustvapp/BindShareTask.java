/*
 * Background worker that binds a type-3 share account through UserService with the entered
 * username and password. It stores the UserResult under "UserResult" so BindShareCallback can read
 * it.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindShareTask extends TaskWorker {
    BindShareTask(ShareLoginOkListener shareLoginOkListener, String username, String password) {
    	this.parent = shareLoginOkListener;
    	this.username=username;
    	this.password=password;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> map) {
        UserResult userresult = UserService.getInstance().bindShareAccount(3, "开心网", username, password, parent.parent.parent.activity.activity, null, null, null);
        putResult("UserResult", userresult);
        // Always returns 0; success or failure is decided afterwards from the stored result's
        // code.
        return 0;
    }

    final ShareLoginOkListener parent;
    final String username;
    final String password;
}
