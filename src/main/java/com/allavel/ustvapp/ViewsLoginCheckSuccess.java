/*
 * Handles the login-check result: when logged in, it loads favorites if needed and shows the list,
 * and otherwise it shows the login button and a not-logged-in message in place of the list.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class ViewsLoginCheckSuccess extends OnSuccessListener {
   final MyViewsActivity activity;

   ViewsLoginCheckSuccess(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onSuccess(Context context, Map<String, Object> extras, Message msg) {
      Object result = extras.get("result");
      // The "result" extra is parsed as text, so only a string equal to "true", ignoring case,
      // counts as logged in; null becomes "" and so false.
      boolean logined = Boolean.valueOf(result == null ? "" : result.toString());
      if(logined){
         // A reload happens only with no items yet, an empty list or a pending sync; otherwise the
         // current list and views stay as they are.
         if(activity.items == null || activity.items.size() == 0 || FavoriteService.needsSync) {
        	 activity.loadFavorites();
            ((Button) activity.findViewById(R.id.need_login_button)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.no_favorites)).setVisibility(View.GONE);
            // Both the list and the empty view are shown again, undoing the logged-out branch
            // below.
            activity.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.empty).setVisibility(View.VISIBLE);
         }
      } else {
    	  ((Button) activity.findViewById(R.id.need_login_button)).setVisibility(View.VISIBLE);
    	  TextView msgText = (TextView) activity.findViewById(R.id.no_favorites);
    	  if(msgText != null){
    		  msgText.setText(activity.getString(R.string.not_login_long));
    	  }
    	  msgText.setVisibility(View.VISIBLE);
    	  // The list and the empty view are hidden so that only the login prompt shows.
    	  activity.findViewById(android.R.id.list).setVisibility(View.GONE);
          activity.findViewById(R.id.empty).setVisibility(View.GONE);
      }
   }
}
