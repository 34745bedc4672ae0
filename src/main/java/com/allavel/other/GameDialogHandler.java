/*
 * Handles progress-dialog and task-start messages for the game activity. Code 0 shows the dialog,
 * code 1 hides it, and code 2 passes a URL to the download service for confirmation. Nothing is
 * handled while the current thread is marked interrupted.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;

class GameDialogHandler extends Handler {

    private final KSGameActivity activity;

    GameDialogHandler(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean isThreadInterrupted = Thread.currentThread().isInterrupted();
        if (!isThreadInterrupted) {
            switch (msg.what) {
            case 0:
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                } else {
                    activity.progressDialog.dismiss();
                    activity.progressDialog.hide();
                    activity.progressDialog.show();
                }
                break;
            case 1:
                activity.progressDialog.hide();
                break;
            case 2:
                String url = (String) msg.obj;
                // The service must already be bound, and obj must be the URL string.
                activity.downloadService.confirmStartTask(url);
                break;
            default:
                break;
            }
        }
        super.handleMessage(msg);
    }

}
