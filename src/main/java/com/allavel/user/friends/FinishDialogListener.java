/*
 * Dialog button handler that closes its AdFriend4SMSListActivity for any button index, ignoring
 * the dialog and which arguments.
 */
package com.allavel.user.friends;

import android.content.DialogInterface;

/** Finishes the contacts list activity. */
class FinishDialogListener implements DialogInterface.OnClickListener {
    final AdFriend4SMSListActivity activity;
    FinishDialogListener(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) { activity.finish(); }
}
