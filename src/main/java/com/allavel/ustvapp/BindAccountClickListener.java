/*
 * Handles the OK button of the account dialog that ShareOptionClickListener builds. It reads the
 * username and password fields from dialogView and shows a failure toast when either is blank.
 * Otherwise it runs BindAccountTask through a TaskRunner, and the result goes to
 * BindResultCallback or BindErrorCallback.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.task.TaskRunner;

class BindAccountClickListener implements android.content.DialogInterface.OnClickListener {
    final ShareOptionClickListener shareListener;
    /**
     * The inflated dialog layout. Both edit fields are looked up in it on every click, so it must
     * contain share_username_edit and share_password_edit.
     */
    final View dialogView;

    BindAccountClickListener(ShareOptionClickListener shareListener, View dialogView) {
        this.shareListener = shareListener;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // findBoundShare(3) runs before the input is checked, so it happens even when the fields
        // are empty.
        GatherViewPagerActivity.userSession.findBoundShare(3);
        final String username = ((EditText) dialogView
                .findViewById(R.id.share_username_edit))
                .getText().toString();
        final String password = ((EditText) dialogView
                .findViewById(R.id.share_password_edit))
                .getText().toString();
        // Whitespace-only input counts as blank. For example, a password of three spaces trims to
        // length 0 and shows the toast instead of starting a bind.
        if (username == null
                || username.trim().length() == 0
                || password == null
                || password.trim().length() == 0) {
            Toast.makeText(shareListener.activity.context,
                    shareListener.activity.getString(R.string.str_login_failed_msg),
                    Toast.LENGTH_SHORT).show();
        } else {
            
            // The untrimmed values go to the worker. The worker and both listeners get this
            // listener so they can reach the activity through shareListener.
            TaskRunner taskRunner = new TaskRunner(shareListener.activity.context);
            taskRunner.setMessage("绑定中,请稍等...");
            taskRunner.setWorker(new BindAccountTask(this, username, password));
            taskRunner.setSuccessListener(new BindResultCallback(this));
            taskRunner.setErrorListener(new BindErrorCallback(this));
            taskRunner.execute();
        }
    }

}
