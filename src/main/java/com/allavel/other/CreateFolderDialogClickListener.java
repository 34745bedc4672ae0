/*
 * Handles confirmation of the folder-name dialog. A blank name returns without action. Otherwise a
 * TaskRunner runs CreateFolderTask with a progress message and sends the outcome to
 * CreateFolderSuccessCallback or CreateFolderErrorCallback; all three share this listener to reach
 * the EditText and the owning dialog.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.widget.EditText;

import com.allavel.common.task.TaskRunner;

class CreateFolderDialogClickListener implements DialogInterface.OnClickListener{
	
	final EditText editText;
	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	CreateFolderDialogClickListener(PreferenceSettingActivity.DownloadDirDialog d, EditText e){
		owner = d;
		editText = e;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For example, "   " trims to length 0 and is ignored.
		if(editText.getText().toString() == null ||
				editText.getText().toString().trim().length() == 0)
			return;
		TaskRunner taskRunner = new TaskRunner(owner.context);
		taskRunner.setMessage("\u6b63\u5728\u65b0\u5efa...");
		taskRunner.setWorker(new CreateFolderTask(this));
		taskRunner.setSuccessListener(new CreateFolderSuccessCallback(this));
		taskRunner.setErrorListener(new CreateFolderErrorCallback(this));
		taskRunner.execute();	
	}
}
