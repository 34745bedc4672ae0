/*
 * Dialog button handler that calls UserService.autoLogin with the list activity's stored activity
 * reference; the button index and the dialog are ignored.
 */
package com.allavel.user.friends;

import android.content.DialogInterface;

import com.allavel.user.UserService;

/** Starts the login for the contacts list activity. */
class SyncDialogListener implements DialogInterface.OnClickListener {
    final AdFriend4SMSListActivity activity;
    SyncDialogListener(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserService.getInstance().autoLogin(activity.activity);
    }
}
