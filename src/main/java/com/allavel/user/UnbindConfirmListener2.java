/*
 * Starts the unbind request once the user confirms the dialog built by BindShareClickListener. It
 * keeps the share type and the binding and attention text views looked up at click time. It hands
 * itself to UnbindTask2, UnbindResultHandler and UnbindErrorHandler2, which read these fields to
 * run the unbind and relabel the views afterwards.
 */
package com.allavel.user;

import android.content.DialogInterface;
import android.widget.TextView;

import com.allavel.common.task.TaskRunner;

class UnbindConfirmListener2 implements DialogInterface.OnClickListener {
	final BindShareClickListener parent;
	/**
	 * Share type taken from the clicked view's tag. UnbindTask2 uses it to find the bound
	 * ShareItem, and UnbindResultHandler uses it to pick which views to reset.
	 */
	final int shareType;
	final TextView sinaBindingView;
	final TextView sinaAttentionView;
	final TextView qqBindingView;
	final TextView qqAttentionView;
	final TextView kaixinBindingView;
	final TextView kaixinAttentionView;
	final TextView renrenBindingView;
	final TextView qqzoneBindingView;
	
	UnbindConfirmListener2(BindShareClickListener parent, int shareType,
			TextView sinaBindingView, TextView sinaAttentionView,
			TextView qqBindingView, TextView qqAttentionView,
			TextView kaixinBindingView, TextView kaixinAttentionView,
			TextView renrenBindingView, TextView qqzoneBindingView) {
		this.parent = parent;
		this.shareType = shareType;
		this.sinaBindingView = sinaBindingView;
		this.sinaAttentionView = sinaAttentionView;
		this.qqBindingView = qqBindingView;
		this.qqAttentionView = qqAttentionView;
		this.kaixinBindingView = kaixinBindingView;
		this.kaixinAttentionView = kaixinAttentionView;
		this.renrenBindingView = renrenBindingView;
		this.qqzoneBindingView = qqzoneBindingView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskRunner taskRunner = new TaskRunner(parent.activity.activity);
		taskRunner.setMessage("取消绑定中,请稍等...");
		taskRunner.setWorker(new UnbindTask2(this));
		taskRunner.setSuccessListener(new UnbindResultHandler(this));
		taskRunner.setErrorListener(new UnbindErrorHandler2(this));
		taskRunner.execute();
	}
}
