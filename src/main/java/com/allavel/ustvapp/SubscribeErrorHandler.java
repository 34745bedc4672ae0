/*
 * Error callback of the subscribe task. On failure it shows a short toast on the AssetActivity,
 * reached through the click listener that created this handler, and changes nothing else.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SubscribeErrorHandler extends OnErrorListener {
    @Override
    public void onError(Context context, Exception exception, Message message) {
        Toast.makeText(((AssetActivity)holder.activity).self, "追剧失败,请重试!", Toast.LENGTH_SHORT).show();
    }
    

    final FavoriteClickListener3 holder;
    SubscribeErrorHandler(FavoriteClickListener3 assetholder) {
        super();
        holder = assetholder;
    }

}
