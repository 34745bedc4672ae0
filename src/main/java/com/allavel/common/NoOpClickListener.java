/*
 * Click listener that holds a reference to an UpdateDialogHolder but does nothing when clicked.
 */
package com.allavel.common;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogHolder holder;

    NoOpClickListener(final UpdateDialogHolder updateDialogHolder) {
        this.holder = updateDialogHolder;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ;
    }
}
