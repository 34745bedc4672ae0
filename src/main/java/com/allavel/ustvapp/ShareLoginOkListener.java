/*
 * OK button of the type-3 login dialog. It reads the username and password fields from the
 * inflated dialog view and rejects blank input with a toast. Otherwise it runs BindShareTask in a
 * TaskRunner, with BindShareCallback and BindShareErrorCallback attached.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.task.TaskRunner;

class ShareLoginOkListener implements DialogInterface.OnClickListener {
    ShareLoginOkListener(ShareTypeSelectListener shareTypeSelectListener, View view) {
    	this.parent = shareTypeSelectListener;
    	this.view=view;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        PrepaidActivity.user.findBoundShare(3);
        String username = ((EditText)view.findViewById(com.allavel.R.id.share_username_edit)).getText().toString();
        String password = ((EditText)view.findViewById(com.allavel.R.id.share_password_edit)).getText().toString();
        // Whitespace-only input such as "  " counts as empty. The trim is used only for this
        // check; the untrimmed text is what gets sent.
        if(username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            Toast.makeText(parent.parent.activity.activity, parent.parent.activity.getString(com.allavel.R.string.str_login_failed_msg), Toast.LENGTH_SHORT).show();
        } else {
            // Each callback receives this listener, which holds the dialog's parent chain. The
            // runner shows its waiting message while the bind runs.
            TaskRunner taskrunner = new TaskRunner(parent.parent.activity.activity);
            taskrunner.setMessage("绑定中,请稍等...");
            taskrunner.setWorker(new BindShareTask(this, username, password));
            taskrunner.setSuccessListener(new BindShareCallback(this));
            taskrunner.setErrorListener(new BindShareErrorCallback(this));
            taskrunner.execute();
        }
    }

    final ShareTypeSelectListener parent;
    final View view;
}
