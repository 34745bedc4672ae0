/*
 * Success listener for the favorites delete task: it shows a short toast, reloads every favorite
 * and keeps the edit controls shown for further deletions.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ViewsDeleteSuccess extends OnSuccessListener {
   final MyViewsActivity activity;

   ViewsDeleteSuccess(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onSuccess(Context context, Map<String, Object> extras, Message msg) {
	  Toast.makeText(context,"追剧删除成功!", Toast.LENGTH_SHORT).show();
      activity.loadFavorites();		// reload all favorites
      activity.setEditControlsVisibility(View.VISIBLE);
   }
}
