/*
 * OK button of the not-logged-in dialog built by ShareMenuClickListener; it starts UserService's
 * automatic login with the prepaid activity's context.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class NotLoginOkListener implements DialogInterface.OnClickListener {
    NotLoginOkListener(ShareMenuClickListener shareMenuClickListener) {
    	this.parent = shareMenuClickListener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        UserService.getInstance().autoLogin(parent.activity.activity);
    }

    final ShareMenuClickListener parent;
}
