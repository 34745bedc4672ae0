package com.allavel.user.friends;

import android.content.DialogInterface;

/** Cancel button on the "not logged in" alert: finishes the activity. */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final SearchUserActivity activity;
    CancelDialogListener(SearchUserActivity a) { this.activity = a; }
    /**
     * Declining to log in leaves the search screen, since searchUser needs a username.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) { activity.finish(); }
}
