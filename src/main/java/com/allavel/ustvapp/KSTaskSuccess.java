/*
 * Task success listener for MyKSActivity that reads the SystemConfig stored under "systemConfigs"
 * in the task extras and hides the loading screen.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.SystemConfig;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class KSTaskSuccess extends OnSuccessListener {
   final MyKSActivity activity;

   KSTaskSuccess(MyKSActivity act) {
      activity = act;
   }

   @Override
   public void onSuccess(Context context, Map<String, Object> extras, Message msg) {
      // The cast throws ClassCastException if the extra holds another type, and a missing key
      // gives null.
      SystemConfig systemConfigs = (SystemConfig) extras.get("systemConfigs");

      activity.hideLoadingScreen();
   }
}
