/*
 * Background worker that copies the activity's selected assets into an array, clears the selection
 * and asks the favorite service to delete those assets for this app code.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.Asset;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.favorite.FavoriteService;

import java.util.Iterator;
import java.util.Map;

class ViewsDeleteTask extends TaskWorker {
   final MyViewsActivity activity;

   ViewsDeleteTask(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public int doInBackground(Context context, Map<String, Object> extras) throws Exception {
	   // The array is sized to the map and i advances once per key, so the assets follow the map's
	   // key order.
	   Asset[] selected = new Asset[activity.selectedItems.size()];
	   int i = 0;
	   
	   for (Iterator iterator = activity.selectedItems.keySet().iterator(); iterator.hasNext();)
       {
			String key = (String)iterator.next();
			if(activity.selectedItems.containsKey(key))
				selected[i] = activity.selectedItems.get(key);
			
           
           i++;
       }
	   
	   // The selection is cleared before the delete call, so a failed delete also leaves nothing
	   // selected.
	   if(selected != null && selected.length == activity.selectedItems.size()) {
		   activity.selectedItems.clear();
	   }
	   
      FavoriteService.getInstance().deleteFavorites(activity.getString(R.string.appcode), context, selected);
      return 0;
   }
}
