/*
 * Background worker that syncs favorites through the favorite service only when
 * FavoriteService.needsSync is set, then clears the flag; it returns 0 in both cases.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class ViewsSyncTask extends TaskWorker {
   final MyViewsActivity activity;

   ViewsSyncTask(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public int doInBackground(Context context, Map<String, Object> extras) throws Exception {
      if (FavoriteService.needsSync) {
         FavoriteService.getInstance().syncFavorites(activity.getString(R.string.appcode), context);
         // The flag is cleared only after syncFavorites returns, so an exception leaves it set for
         // a later attempt.
         FavoriteService.needsSync = false;
      }
      return 0;
   }
}
