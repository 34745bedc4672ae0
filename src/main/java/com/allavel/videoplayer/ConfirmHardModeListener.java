package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Restarts the current playlist in HardVideoPlayerActivity and finishes this activity.
 */
class ConfirmHardModeListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmHardModeListener(HardModeSwitchListener parent)
    {
    	this.parent =  parent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent1 = new Intent();
        intent1.setClass(parent.activity, HardVideoPlayerActivity.class);
        ArrayList tempUrls = new ArrayList();
        // Each URL is normalized through Uri.parse before being forwarded.
        for(int i = 0; i < parent.activity.playItems.size(); i++)
        	tempUrls.add(Uri.parse(parent.activity.playItems.get(i).url).toString());

        // The extra keys, including the spelling "isRealfilepath", must match what the receiving
        // activity reads.
        intent1.putStringArrayListExtra("urls", tempUrls);
        intent1.putExtra("valid", parent.activity.validSeconds);
        intent1.putExtra("videoType", parent.activity.videoType);
        intent1.putExtra("isRealfilepath", parent.activity.isRealFilePath);
        intent1.putExtra("assetName", parent.activity.assetName);
        intent1.putExtra("assetId", parent.activity.assetId);
        intent1.putExtra("assetType", parent.activity.assetType);
        intent1.putExtra("itemId", parent.activity.itemId);
        intent1.putExtra("idx", parent.activity.index);
        intent1.putExtra("showtime", parent.activity.showTime);
        intent1.putExtra("isOnline", parent.activity.isOnline);
        // Unlike the DLNA handoff, the referer here comes from the activity, not the first play
        // item.
        if(parent.activity.referer != null)
            intent1.putExtra("referer", parent.activity.referer);
        parent.activity.startActivityForResult(intent1, 1);
        parent.activity.finish();
    }

    final HardModeSwitchListener parent;
    
}
