/*
 * Message handler for MyKSActivity that resets the back-press counter to 0 on every message,
 * before the default handling.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;

class KSHandler extends Handler {
   final MyKSActivity activity;

   KSHandler(MyKSActivity act) {
      activity = act;
   }

   @Override
   public void handleMessage(Message msg) {
      activity.backPressCount = 0;
      
      super.handleMessage(msg);
   }
}
