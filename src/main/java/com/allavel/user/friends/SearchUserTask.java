/*
 * Background worker for SearchUserActivity.searchUser: it calls searchUser on the UserService
 * passed in, with the logged-in name and the typed keyword. It stores the raw reply, null
 * included, under "res", the key SearchResultCallback reads.
 */
package com.allavel.user.friends;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;

import java.util.Map;

class SearchUserTask extends TaskWorker {
    final SearchUserActivity activity;
    final UserService session;
    final String loginName;
    final String keyword;

    SearchUserTask(SearchUserActivity a, UserService s, String ln, String k) {
        this.activity = a; this.session = s; this.loginName = ln; this.keyword = k;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> result)
            throws Exception {
        String res = session.searchUser(loginName, keyword);
        putResult("res", res);
        return 0;
    }
}
