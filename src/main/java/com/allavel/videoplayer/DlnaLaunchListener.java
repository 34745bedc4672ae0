package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.dlna.DlnaControlActivity;

import java.util.ArrayList;

/**
 * Hands the playlist to DlnaControlActivity and closes this player.
 */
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
        Intent intent1 = new Intent();
        intent1.setClass(activity, DlnaControlActivity.class);
        ArrayList tempUrls = new ArrayList();
        // Each URL is normalized through Uri.parse before being forwarded.
        for(int i = 0; i < activity.playItems.size(); i++)
        	tempUrls.add(Uri.parse(activity.playItems.get(i).url).toString());

        intent1.putExtra("assetName", activity.assetName);
        intent1.putExtra("valid", activity.validSeconds);
        intent1.putExtra("videoType", activity.videoType);
        intent1.putExtra("isRealfilepath", activity.isRealFilePath);
        // playItems must be non-empty. Only the first item's referer is forwarded.
        if(activity.playItems.get(0).referer != null)
            intent1.putExtra("referer", activity.playItems.get(0).referer);
        intent1.putStringArrayListExtra("urls", tempUrls);
        activity.startActivity(intent1);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
    final SoftVideoPlayerActivity activity;
}
