/*
 * Positive button of SearchUserActivity's not-logged-in dialog. It calls UserService.autoLogin
 * with the activity reference that onCreate stored, so onCreate must have run first.
 */
package com.allavel.user.friends;

import android.content.DialogInterface;

import com.allavel.user.UserService;

/** Login button on the "not logged in" alert. */
class LoginDialogListener implements DialogInterface.OnClickListener {
    final SearchUserActivity activity;
    LoginDialogListener(SearchUserActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserService.getInstance().autoLogin(activity.activity);
    }
}
