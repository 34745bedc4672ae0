/*
 * Positive button of the not-logged-in dialog raised by AddFriendDetailActivity.followUser. It
 * hands the activity field set in onCreate to UserService.autoLogin.
 */
package com.allavel.user.friends;

import android.content.DialogInterface;

import com.allavel.user.UserService;

/** Login button on the "not logged in" alert. */
class LoginOkListener implements DialogInterface.OnClickListener {
    final AddFriendDetailActivity activity;
    LoginOkListener(AddFriendDetailActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserService.getInstance().autoLogin(activity.activity);
    }
}
