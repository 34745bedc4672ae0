/*
 * Confirm handler for unbinding an account. It runs UnbindTask through a TaskRunner with a
 * progress message and attaches UnbindSuccessHandler and UnbindErrorHandler. The task reads the
 * share type given at construction, so each listener unbinds one account type.
 */
package com.allavel.user;

import android.content.DialogInterface;

import com.allavel.common.task.TaskRunner;

class UnbindProgressListener implements DialogInterface.OnClickListener {
	
	final ShareUnbindActivity unbindActivity;
	final int shareType;
	UnbindProgressListener(ShareUnbindActivity unbindActivity, int shareType) {
		this.unbindActivity = unbindActivity;
		this.shareType = shareType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		TaskRunner tr = new TaskRunner(unbindActivity.activity);
		tr.setMessage("解绑提交中,请稍等...");
		tr.setWorker(new UnbindTask(this));
		tr.setSuccessListener(new UnbindSuccessHandler(this));
		tr.setErrorListener(new UnbindErrorHandler(this));
	
		tr.execute();
		
	}

}
