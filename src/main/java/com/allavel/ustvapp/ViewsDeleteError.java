/*
 * Error listener for the favorites delete task that shows a short failure toast and does not touch
 * the list or the selection.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ViewsDeleteError extends OnErrorListener {
   final MyViewsActivity activity;

   ViewsDeleteError(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onError(Context context, Exception exception, Message msg) {
      Toast.makeText(context,"追剧删除失败,请重试!", Toast.LENGTH_SHORT).show();
   }
}
