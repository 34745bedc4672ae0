/*
 * Runs after a successful add to favorites: it shows a toast and switches the button label to
 * R.string.alAttention, the text FavoriteClickListener2 checks to choose removal on the next
 * click.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AddFavoriteSuccessHandler2 extends OnSuccessListener {
	final FavoriteClickListener2 parent;

	AddFavoriteSuccessHandler2(FavoriteClickListener2 parent) {
		this.parent = parent;
	}
    
	@Override
	public void onSuccess(Context appContext, Map<String, Object> params, Message message) {
		Toast.makeText(parent.handler.activity.activityContext, "追剧成功!", Toast.LENGTH_SHORT).show();
        //把按钮改为追剧了
        parent.button.setText(parent.handler.activity.getString(R.string.alAttention));
        
        // Sets the shared FavoriteService.needsSync flag after the change.
        FavoriteService.needsSync = true;
    }   
}
