/*
 * Success callback for a single-item task that reads the boolean stored under "result" and then
 * does nothing on either outcome.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;

class DeleteItemCallback extends OnSuccessListener{
	final NewDownServiceActivity activity;

	DeleteItemCallback(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context,Map<String,Object> result,Message msg){
		// Unboxing throws NullPointerException if the map has no "result" entry.
		boolean delRes = (Boolean) result.get("result");
        if(delRes){
        }
	}

}
