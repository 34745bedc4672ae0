/*
 * Error listener for loading favorites: it ends the loading state, marks favorites as needing a
 * sync and shows a failure toast.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;
import com.allavel.user.favorite.FavoriteService;

class ViewsLoadError extends OnErrorListener {
   final MyViewsActivity activity;

   ViewsLoadError(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onError(Context context, Exception exception, Message msg) {
      activity.onLoadFinished();
      // ViewsLoginCheckSuccess reloads the favorites whenever this flag is set, and ViewsSyncTask
      // clears it after syncing.
      FavoriteService.needsSync = true;
      Toast.makeText(context,"追剧加载失败,请重试!", Toast.LENGTH_SHORT).show();
   }
}
