/*
 * Success callback for a background task delete. It reports an outcome from the isSuccess result
 * entry, reloads the asset list, and brings the select-all, delete and edit buttons and the
 * activity's mode in line with what remains.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.Map;

import com.allavel.common.VideoDownloadTask;
import com.allavel.common.task.OnSuccessListener;

class DeleteTasksCallback extends OnSuccessListener {

	final NewDownAssetActivity activity;
	final VideoDownloadTask[] tasks;
	
	DeleteTasksCallback(NewDownAssetActivity activity, VideoDownloadTask[] tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message message) {
		// isSuccess is read through toString, so the result map must hold that key; if the key is
		// missing, this line throws.
		if(Boolean.parseBoolean(result.get("isSuccess").toString())){
			activity.sendMessage("下载空间资产删除失败!");
		}else{
			activity.sendMessage("下载空间资产删除成功!");
			activity.refreshStorageInfo();
			if(activity.selectedAssets != null && activity.selectedAssets.size() > 0){
				activity.selectAllButton.setText(activity.getString(R.string.newdown_selected_opposite));
				activity.deleteButton.setEnabled(true);
			}else{
				activity.selectAllButton.setText(activity.getString(R.string.newdown_selectedall));
				activity.deleteButton.setEnabled(false);
			}
		}
		
		// After either branch the list reloads and delete is disabled. pendingFlag is set so that
		// the next list load sets the title again.
		activity.refreshAssets(1);
		activity.deleteButton.setEnabled(false);
		activity.pendingFlag = true;
		// newState is GONE when the adapter count equals the number of deleted tasks, e.g. 3
		// listed and 3 deleted. The buttons, edit label and mode change only when this flips their
		// visibility: to "del" when the controls appear, to "list" when they hide.
		int newState = activity.getListAdapter().getCount() == tasks.length?View.GONE:View.VISIBLE;
		if(activity.selectAllButton.getVisibility() == View.GONE && newState == View.VISIBLE){
			activity.selectAllButton.setVisibility(newState);
			activity.deleteButton.setVisibility(newState);
			activity.editButton.setText("完成");
			activity.mode = "del";
		}else if(activity.selectAllButton.getVisibility() == View.VISIBLE && View.GONE == newState){
			activity.selectAllButton.setVisibility(newState);
			activity.deleteButton.setVisibility(newState);
			activity.editButton.setText("编辑");
			activity.mode = "list";
		}
		
	}

}
