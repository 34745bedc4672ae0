/*
 * Positive-button handler for the switch dialog that hands current playback over to
 * HardVideoPlayerActivity and then closes the soft player. The parent listener is kept only to
 * reach the shared SoftVideoPlayerActivity, whose play items, asset fields and playback state are
 * copied into intent extras.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class ConfirmHardModeListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmHardModeListener(HardModeSwitchListener parent)
    {
    	this.parent =  parent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(parent.activity, HardVideoPlayerActivity.class);
        // Each item's URL is parsed into a Uri and turned back into a string, keeping list order
        // so the target sees items in the same positions as playItems.
        ArrayList tempUrls = new ArrayList();
        for(int i = 0; i < parent.activity.playItems.size(); i++)
        	tempUrls.add(Uri.parse(parent.activity.playItems.get(i).url).toString());

        intent.putStringArrayListExtra("urls", tempUrls);
        intent.putExtra("valid", parent.activity.validSeconds);
        intent.putExtra("videoType", parent.activity.videoType);
        intent.putExtra("isRealfilepath", parent.activity.isRealFilePath);
        intent.putExtra("assetName", parent.activity.assetName);
        intent.putExtra("assetId", parent.activity.assetId);
        intent.putExtra("assetType", parent.activity.assetType);
        intent.putExtra("itemId", parent.activity.itemId);
        intent.putExtra("idx", parent.activity.index);
        intent.putExtra("showtime", parent.activity.showTime);
        intent.putExtra("isOnline", parent.activity.isOnline);
        // The referer extra is added only when set, so the receiver gets no key at all rather than
        // a null value.
        if(parent.activity.referer != null)
            intent.putExtra("referer", parent.activity.referer);
        // Starts the hard player with request code 1 and then finishes this activity, so the soft
        // player is not returned to.
        parent.activity.startActivityForResult(intent, 1);
        parent.activity.finish();
    }

    final HardModeSwitchListener parent;
    
}
