/*
 * Shows a short failure toast when removing the asset from favorites fails; the button keeps
 * R.string.alAttention, so the next click tries removal again.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class RemoveFavoriteErrorHandler2 extends OnErrorListener {
    final FavoriteClickListener2 parent;

    RemoveFavoriteErrorHandler2(FavoriteClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Context appContext, Exception e, Message message) {
        Toast.makeText(parent.handler.activity.activityContext, "取消追剧失败,请重试!", Toast.LENGTH_SHORT).show();
    }
	
}
