/*
 * Background runnable that resolves the play item at index through getRedirectedUrl with the
 * item's referer, then posts an EpisodeUiRunnable carrying the result to the UI thread, where the
 * view updates must run.
 */
package com.allavel.videoplayer;

import android.util.Log;

class ResolveUrlRunnable
    implements Runnable
{

    ResolveUrlRunnable(SoftVideoPlayerActivity activity, int index)
    {
        super();
    	this.activity = activity;
    	this.index =  index;
    }

    public void run()
    {
        String tempUrl = activity.playItems.get(index).url;
        String realUrl = activity.getRedirectedUrl(tempUrl, activity.playItems.get(index).referer);
        Log.v(activity.logTag, (new StringBuilder("loading ")).append(activity.playItems.get(index).url).toString());
        activity.runOnUiThread(new EpisodeUiRunnable(this, realUrl));
    }
    
    final int index;
    final SoftVideoPlayerActivity activity;
}
