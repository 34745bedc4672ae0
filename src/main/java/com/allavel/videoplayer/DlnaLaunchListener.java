/*
 * Click handler that sends the current play list to DlnaControlActivity and closes the player with
 * a cancelled result. The URLs of all play items, in order, go in the "urls" extra alongside asset
 * name, valid seconds and type fields.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.dlna.DlnaControlActivity;

import java.util.ArrayList;

class DlnaLaunchListener
    implements android.view.View.OnClickListener
{

    DlnaLaunchListener(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, DlnaControlActivity.class);
        ArrayList tempUrls = new ArrayList();
        for(int i = 0; i < activity.playItems.size(); i++)
        	tempUrls.add(Uri.parse(activity.playItems.get(i).url).toString());

        intent.putExtra("assetName", activity.assetName);
        intent.putExtra("valid", activity.validSeconds);
        intent.putExtra("videoType", activity.videoType);
        intent.putExtra("isRealfilepath", activity.isRealFilePath);
        // Only the first item's referer is passed on; playItems must be non-empty here or get(0)
        // throws.
        if(activity.playItems.get(0).referer != null)
            intent.putExtra("referer", activity.playItems.get(0).referer);
        intent.putStringArrayListExtra("urls", tempUrls);
        activity.startActivity(intent);
        // RESULT_CANCELED is set before finish so whoever started this player sees a cancel.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
    final SoftVideoPlayerActivity activity;
}
