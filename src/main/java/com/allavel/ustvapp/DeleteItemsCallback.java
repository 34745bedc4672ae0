/*
 * Success callback for the batch delete. It reports the outcome, then reloads the list for the
 * current tab and sets the edit controls from what remains. Finally it sets the select-all label
 * and the delete button's enabled state from the current selection.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.common.VideoDownloadTask;

class DeleteItemsCallback extends OnSuccessListener{
	final NewDownServiceActivity activity;
	final VideoDownloadTask[] tasks;

	DeleteItemsCallback(NewDownServiceActivity activity,VideoDownloadTask[] tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}

	@Override
	public void onSuccess(Context context,
			Map<String, Object> result,Message msg) {
		// The value comes from DeleteItemsTask and is true when at least one service delete
		// returned 0; toString throws if the entry is missing.
		boolean delRes = Boolean.parseBoolean(result.get("result").toString());
		if(delRes){
			activity.sendStatusMessage("下载空间资产删除失败!");
		} else {
			activity.sendStatusMessage("下载空间资产删除成功!");
			activity.updateDiskInfo();
		}
		// 2: downloading tab
		if(NewDownServiceActivity.mode == 2){
			activity.refreshDownloadList();
        	// If the reloaded row count equals the number of tasks handed in, edit mode closes:
        	// the column bar is hidden, the button reads "编辑" and viewMode is "list". Otherwise
        	// delete mode stays open.
        	if (activity.getListAdapter().getCount() == tasks.length) {
				activity.columnLayout.setVisibility(View.GONE);
				activity.editButton.setText("编辑");
				activity.viewMode = "list";
			} else {
				activity.columnLayout.setVisibility(View.VISIBLE);
				activity.editButton.setText("完成");
				activity.viewMode = "del";
			}
        } else {
            // The message is only queued, so the taskGroups check below may still see the groups
            // from the previous load. An empty list closes edit mode; a null list or any remaining
            // groups keep delete mode.
            Message rightMessage = Message.obtain(activity.handler);
            // 2: show the finished list
            rightMessage.what=2;
            rightMessage.sendToTarget();
            if(activity.taskGroups!=null&&activity.taskGroups.size()==0){
            	activity.columnLayout.setVisibility(View.GONE);
				activity.editButton.setText("编辑");
				activity.viewMode = "list";
            }
            else{
            	activity.columnLayout.setVisibility(View.VISIBLE);
				activity.editButton.setText("完成");
				activity.viewMode = "del";
            }
        }
        
        // DeleteItemsTask clears the selection whenever it was given tasks, so this usually lands
        // in the select-all branch with deletion disabled.
        if(activity.selectedTasks != null && activity.selectedTasks.size() > 0){	        
        	activity.selectAllButton.setText(activity.getString(R.string.newdown_selected_opposite));
	        activity.deleteButton.setEnabled(true);					        	
        }
        else{
        	activity.selectAllButton.setText(activity.getString(R.string.newdown_selectedall));
	        activity.deleteButton.setEnabled(false);
        }

	}
	

}
