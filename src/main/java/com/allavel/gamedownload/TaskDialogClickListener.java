/*
 * Resumes the given task id through the service, whichever dialog button was pressed.
 */
package com.allavel.gamedownload;

import android.content.DialogInterface;

class TaskDialogClickListener implements DialogInterface.OnClickListener {
	final GameDownloadService service;
	final String taskId;
	
	TaskDialogClickListener(GameDownloadService service, String taskId) {
		this.service = service;
		this.taskId = taskId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		service.resumeTask(taskId);
	}
}
