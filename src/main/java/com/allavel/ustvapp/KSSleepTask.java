/*
 * Background task worker that blocks its thread for three seconds (3000 ms) and then returns
 * result code 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class KSSleepTask extends TaskWorker {
   final MyKSActivity activity;

   KSSleepTask(MyKSActivity act) {
      activity = act;
   }

   @Override
   public int doInBackground(Context context, Map<String, Object> extras) throws Exception {
      Thread.sleep(3000L);
      return 0;
   }
}
