/*
 * Success listener for loading favorites that only calls onLoadFinished on the activity and reads
 * neither the extras nor the message.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ViewsLoadSuccess extends OnSuccessListener {
   final MyViewsActivity activity;

   ViewsLoadSuccess(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onSuccess(Context context, Map<String, Object> extras, Message msg) {
      activity.onLoadFinished();
   }
}
