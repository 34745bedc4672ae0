package com.allavel.user.friends;

import android.view.View;

/** Finishes the contacts list activity when clicked. */
class CloseClickListener implements View.OnClickListener {
    final AdFriend4SMSListActivity activity;
    /**
     * Holds the list screen so a click can finish it.
     */
    CloseClickListener(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) { activity.finish(); }
}
