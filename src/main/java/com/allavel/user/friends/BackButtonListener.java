package com.allavel.user.friends;

import android.view.View;

/** Handles the "Back" button on the add-friend detail activity. */
class BackButtonListener implements View.OnClickListener {
    final AddFriendDetailActivity activity;
    BackButtonListener(AddFriendDetailActivity a) { this.activity = a; }
    /**
     * Returns to the previous screen.
     */
    @Override
    public void onClick(View v) { activity.finish(); }
}
