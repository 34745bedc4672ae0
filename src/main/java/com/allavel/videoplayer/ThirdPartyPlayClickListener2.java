/*
 * Hands the current playlist to ThirdPartyVideoPlayerActivity and closes this player with
 * RESULT_CANCELED. Each item's url is copied into a string list, together with the validity
 * seconds, video type, file-path flag and the first item's referer.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class ThirdPartyPlayClickListener2 implements DialogInterface.OnClickListener {
    private final VideoErrorListener errorListener;
    
    
    ThirdPartyPlayClickListener2(VideoErrorListener errorListener){
        this.errorListener = errorListener;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        Intent intent = new Intent();
        intent.setClass(errorListener.activity, ThirdPartyVideoPlayerActivity.class);
        ArrayList<String> filePaths = new ArrayList<String>();
        // Uri.parse then toString yields one string per playlist item, in playlist order.
        for (int i = 0; i < errorListener.activity.playItems.size(); i++) {
            filePaths.add(Uri.parse(errorListener.activity.playItems.get(i).url)
                    .toString());
        }
        intent.putExtra("valid", errorListener.activity.validSeconds);
        intent.putExtra("videoType", errorListener.activity.videoType);
        intent.putExtra("isRealfilepath", errorListener.activity.isRealFilePath);
        // The referer comes from item 0 only and is left out when null; get(0) expects playItems
        // to be non-empty.
        if (errorListener.activity.playItems.get(0).referer != null)
            intent.putExtra("referer", errorListener.activity.playItems.get(0).referer);
        intent.putStringArrayListExtra("urls", filePaths);
        // Started before finish so the new player is launched from this activity before it closes.
        errorListener.activity.startActivity(intent);
        errorListener.activity.setResult(Activity.RESULT_CANCELED);
        errorListener.activity.finish();
        
    }
    
}
