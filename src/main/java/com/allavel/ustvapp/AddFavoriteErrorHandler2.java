/*
 * Shows a short toast on the activity's context when adding the asset to favorites fails; the
 * button label and the sync flag are left unchanged.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class AddFavoriteErrorHandler2 extends OnErrorListener {
    final FavoriteClickListener2 parent;

    AddFavoriteErrorHandler2(FavoriteClickListener2 parent) {
        this.parent = parent;
    }

	@Override
	public void onError(Context appContext, Exception e, Message message) {
		Toast.makeText(parent.handler.activity.activityContext, "追剧失败,请重试!", Toast.LENGTH_SHORT).show();
    }    
}
