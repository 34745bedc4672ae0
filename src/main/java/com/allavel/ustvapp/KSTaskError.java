/*
 * Task error listener for MyKSActivity that only hides the loading screen, so a failed task does
 * not leave it showing.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class KSTaskError extends OnErrorListener {
   final MyKSActivity activity;

   KSTaskError(MyKSActivity act) {
      activity = act;
   }

   @Override
   public void onError(Context context, Exception exception, Message msg) {
      activity.hideLoadingScreen();
   }

}
