/*
 * UI-thread half of loading a play item: ResolveUrlRunnable resolves the item's URL off the main
 * thread and posts this runnable with the result. It then updates the title, the source link, the
 * loading indicator and the video view on the activity. The index and activity come from the
 * posting task, so playItems must still hold that entry when this runs or get throws.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources.DrawableResources;

class EpisodeUiRunnable
    implements Runnable
{

    EpisodeUiRunnable(ResolveUrlRunnable task, String url)
    {
        super();
    	this.task = task;
    	this.url =url;
    }

    public void run()
    {
    	Log.v(task.activity.logTag, (new StringBuilder("loading ")).append(task.activity.playItems.get(task.index).url).toString());
        String temptitle = task.activity.playItems.get(task.index).title;
        // Live items keep their bare title; others get the count suffix, e.g. title "A" with 3
        // items and assetName "Show" gives "A/共3节 Show".
        if(!task.activity.isLive)
            temptitle = (new StringBuilder(temptitle)).append("/共").append(task.activity.playItems.size()).append("节").toString();
        if(task.activity.assetName != null && task.activity.assetName.trim().length() > 0)
            temptitle = (new StringBuilder(temptitle)).append(" ").append(task.activity.assetName).toString();
        task.activity.subjectText.setText(temptitle);
        if(task.activity.playItems.get(task.index).referer != null)
        {
        	task.activity.urlPathText.setVisibility(View.VISIBLE);
        	task.activity.urlPathText.setText(Html.fromHtml((new StringBuilder("<a href=\"")).append(task.activity.playItems.get(task.index).referer).append("\" link=\"#FFFFFF\">").append(task.activity.playItems.get(task.index).referer).append("</a>").toString()));
        	task.activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        	task.activity.urlPathText.setVisibility(View.GONE);
        // Live items hide the link whatever the referer, overriding the branch above.
        if(task.activity.isLive)
        	task.activity.urlPathText.setVisibility(View.GONE);
        Log.v(task.activity.logTag, (new StringBuilder("loading real url: ")).append(url).toString());
        // The video view plays the resolved url passed in, not the item's stored url, which is
        // only logged above.
        task.activity.videoView.setVideoURI(Uri.parse(url));
        LinearLayout showseekbar = (LinearLayout)task.activity.findViewById(com.allavel.AppResources.IdResources.loading_progress_middle);
        if(showseekbar != null)
        	showseekbar.setVisibility(View.VISIBLE);
        task.activity.savedPosition =task.index;
        if(task.activity.playedTime > 0)
        	task.activity.videoView.seekTo(task.activity.playedTime);
        // Starting playback also switches the play button to the stop image, keeping its icon in
        // step with the playing state.
        if(task.activity.shouldResume)
        {
        	task.activity.videoView.start();
            task.activity.playButton.setImageResource(DrawableResources.vtmplayer_stop);
        }
    }

	final  ResolveUrlRunnable task;
	final String url;
}
