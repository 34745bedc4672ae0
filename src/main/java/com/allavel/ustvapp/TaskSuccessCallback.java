/*
 * Success callback shared by task operations that reloads whichever tab is showing: on the
 * finished tab it queues message 2, and on the downloading tab it calls refreshDownloadList. With
 * any other mode value it does nothing.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;

class TaskSuccessCallback extends OnSuccessListener {
	NewDownServiceActivity activity;

	TaskSuccessCallback(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context,Map<String,Object> result,Message msg){
		// 1: finished tab, 2: downloading tab
		if(NewDownServiceActivity.mode == 1){
            // The finished list is rebuilt by the handler when this message is processed, not
            // here.
            Message rightMessage = Message.obtain(activity.handler);
            rightMessage.what=2;
            rightMessage.sendToTarget();
        }
		else if(NewDownServiceActivity.mode == 2){
		    
        	activity.refreshDownloadList();
        
        }
	}

}
