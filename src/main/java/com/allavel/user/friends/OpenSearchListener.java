/*
 * Builds an explicit intent for SearchUserActivity, using FriendSourceActivity's activity field as
 * both the intent's context and the starter, so that field must be set before a click.
 */
package com.allavel.user.friends;

import android.content.Intent;
import android.view.View;

/** Opens the search user activity. */
class OpenSearchListener implements View.OnClickListener {
    final FriendSourceActivity activity;
    OpenSearchListener(FriendSourceActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, SearchUserActivity.class);
        activity.activity.startActivity(intent);
    }
}
