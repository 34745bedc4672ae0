/*
 * Long-click handler for a download row that asks for confirmation before deleting. The dialog's
 * confirm button deletes the task through ConfirmDeleteDialogListener, and its neutral cancel
 * button does nothing.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.gamedownload.DownloadTask;

class DeleteLongClickListener implements View.OnLongClickListener {

    final KSGameActivity activity;
    /**
     * These fields are package-visible so the dialog listeners can read the activity and the task
     * through this object.
     */
    final DownloadTask task;

    DeleteLongClickListener(KSGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(activity.activity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("提示")
                .setMessage("你确定要删除吗？")
                .setPositiveButton("确定", new ConfirmDeleteDialogListener(this))
                .setNeutralButton("取消", new CancelDeleteDialogListener(this)).show();
        // Returning true consumes the long click, so no ordinary click is delivered after it.
        return true;
    }

}
