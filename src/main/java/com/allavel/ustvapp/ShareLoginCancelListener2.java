/*
 * Cancel button of the account login dialog. Its handler is empty, so pressing it just closes the
 * dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class ShareLoginCancelListener2 implements DialogInterface.OnClickListener {
    ShareLoginCancelListener2(ShareTypeSelectListener shareTypeSelectListener) {
    	parent = shareTypeSelectListener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }

    final ShareTypeSelectListener parent;
}
