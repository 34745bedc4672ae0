/*
 * Positive-button handler for the delete dialog. It reaches the activity and the task through the
 * DeleteLongClickListener that built it and asks the download service to delete that task.
 */
package com.allavel.other;

import android.content.DialogInterface;

class ConfirmDeleteDialogListener implements android.content.DialogInterface.OnClickListener {

    private final DeleteLongClickListener parent;

    ConfirmDeleteDialogListener(DeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.downloadService.deleteTask(parent.task);
    }

}
