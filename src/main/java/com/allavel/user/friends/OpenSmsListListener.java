/*
 * Builds an explicit intent for AdFriend4SMSListActivity, using FriendSourceActivity's activity
 * field as both the intent's context and the starter, so that field must be set before a click.
 */
package com.allavel.user.friends;

import android.content.Intent;
import android.view.View;

/** Opens the SMS contacts list activity. */
class OpenSmsListListener implements View.OnClickListener {
    final FriendSourceActivity activity;
    OpenSmsListListener(FriendSourceActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, AdFriend4SMSListActivity.class);
        activity.activity.startActivity(intent);
    }
}
