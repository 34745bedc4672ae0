package com.allavel.user.friends;

import android.content.DialogInterface;

/** Cancel button on the "not logged in" alert: finishes the activity. */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final AddFriendDetailActivity activity;
    DismissDialogListener(AddFriendDetailActivity a) { this.activity = a; }
    /**
     * Declining to log in closes the detail screen, since following needs a username.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) { activity.finish(); }
}
