/*
 * Error listener for MyViewsActivity tasks whose onError takes no action, so a failed task leaves
 * the screen unchanged.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class ViewsNoOpError extends OnErrorListener {
   final MyViewsActivity activity;

   ViewsNoOpError(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onError(Context context, Exception exception, Message msg) {
      // errors are ignored here
   }
}
