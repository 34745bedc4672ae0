/*
 * Neutral-button handler for the delete confirmation dialog. Its onClick does nothing, so pressing
 * it only lets the dialog close and the task is kept.
 */
package com.allavel.other;

import android.content.DialogInterface;

class CancelDeleteDialogListener implements android.content.DialogInterface.OnClickListener {

    private final DeleteLongClickListener parent;

    CancelDeleteDialogListener(DeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
