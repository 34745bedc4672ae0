/*
 * Success callback of the subscribe task. It shows a short confirmation toast, relabels the
 * listener's button with the attention string, and sets the FavoriteService sync flag.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class SubscribeSuccessHandler extends OnSuccessListener {
    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message) {
		    Toast.makeText(((AssetActivity)holder.activity).self, "追剧成功!", Toast.LENGTH_SHORT).show();
	        holder.button.setText(holder.activity.getString(AppResources.StringResources.alAttention));
	        // needsSync is a static field, so setting it after a successful add affects the whole
	        // process.
	        FavoriteService.needsSync = 	true;   
    }
    

    final FavoriteClickListener3 holder;
    SubscribeSuccessHandler(FavoriteClickListener3 assetholder) {
        super();
        holder = assetholder;
    }

}
