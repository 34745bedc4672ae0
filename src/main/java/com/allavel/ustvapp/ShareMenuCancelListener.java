/*
 * Cancel button of the not-logged-in dialog; its handler is empty, so pressing it only closes the
 * dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class ShareMenuCancelListener implements DialogInterface.OnClickListener {
    ShareMenuCancelListener(ShareMenuClickListener shareMenuClickListener) {
    	parent = shareMenuClickListener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }

    final ShareMenuClickListener parent;
}
