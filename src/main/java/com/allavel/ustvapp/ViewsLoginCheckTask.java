/*
 * Background worker that tries a login through the user service and stores the outcome as a
 * Boolean under "result" with putResult, for ViewsLoginCheckSuccess to read.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;

import java.util.Map;

class ViewsLoginCheckTask extends TaskWorker {
   final MyViewsActivity activity;

   ViewsLoginCheckTask(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public int doInBackground(Context context, Map<String, Object> extras) throws Exception {
      boolean result = UserService.getInstance().tryLogin(context);
      
      System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx1="+result);
      
      putResult("result", Boolean.valueOf(result));

      return 0;
   }
}
