package com.allavel.user.friends;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

/**
 * Sets up the contact URIs, then reads contacts from the given URI and stores the text under
 * "result" for ContactsListCallback.
 */
class ReadContactsTask extends TaskWorker {
    final AdFriend4SMSListActivity activity;
    ReadContactsTask(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public int doInBackground(Context ctx, Map<String, Object> params) throws Exception {
        activity.initContactUris(activity.activity);
        String result = activity.readContacts("content://icc/adn");
        putResult("result", result);
        return 0;
    }
}
