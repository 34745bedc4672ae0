package com.allavel.user.friends;

import android.content.DialogInterface;

/** OK button of the search message dialog: closes the dialog, the search screen stays. */
class OkDialogListener implements DialogInterface.OnClickListener {
    final SearchUserActivity activity;
    OkDialogListener(SearchUserActivity a) { this.activity = a; }
    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
