/*
 * Success callback that loads the play item at a fixed index into the player: it sets the title
 * and source-link views, hands the item's URL to the video view, shows the loading indicator and
 * restores position and play state. It reads playItems, assetName, isLive, playedTime and
 * shouldResume from the activity and writes savedPosition, which the previous and next buttons
 * step from.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources.IdResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class EpisodePlayTask extends OnSuccessListener
{

    EpisodePlayTask(SoftVideoPlayerActivity activity, int index)
    {
        super();
    	this.activity = activity;
    	this.index = index;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message)
    {
    	Log.v(activity.logTag, (new StringBuilder("loading ")).append(activity.playItems.get(index).url).toString());
        // The count suffix is added unconditionally, live or not; for example title "A" in a list
        // of 3 gives "A/共3节". The "" + turns a null title into the text "null" instead of
        // throwing.
        String temptitle = (new StringBuilder(("" + activity.playItems.get(index).title))).append("/共").append(activity.playItems.size()).append("节").toString();
        if(activity.assetName != null && activity.assetName.trim().length() > 0)
            temptitle = (new StringBuilder(temptitle)).append(" ").append(activity.assetName).toString();
        activity.subjectText.setText(temptitle);
        if(activity.playItems.get(index).referer != null)
        {
            activity.urlPathText.setVisibility(View.VISIBLE);
            // The referer becomes both the href and the visible text of an anchor, and
            // LinkMovementMethod makes that link tappable.
            activity.urlPathText.setText(Html.fromHtml((new StringBuilder("<a href=\"")).append(activity.playItems.get(index).referer).append("\" link=\"#FFFFFF\">").append(activity.playItems.get(index).referer).append("</a>").toString()));
            activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
            activity.urlPathText.setVisibility(View.GONE);
        // Live items hide the link whatever the referer, overriding the branch above.
        if(activity.isLive)
            activity.urlPathText.setVisibility(View.GONE);
        String tempUrl = activity.playItems.get(index).url;
        Log.v(activity.logTag, (new StringBuilder("loading real url: ")).append(tempUrl).toString());
        activity.videoView.setVideoURI(Uri.parse(tempUrl));
        LinearLayout showseekbar = (LinearLayout)activity.findViewById(IdResources.loading_progress_middle);
        if(showseekbar != null)
            showseekbar.setVisibility(View.VISIBLE);
        // savedPosition records the current index for the previous and next listeners.
        activity.savedPosition = index;
        // A positive playedTime seeks to that point in milliseconds, matching the position math in
        // PlaybackHandler, right after the URI is set; zero starts from the beginning.
        if(activity.playedTime > 0)
            activity.videoView.seekTo(activity.playedTime);
        // Playback starts only when shouldResume is set; otherwise the item stays loaded but not
        // playing.
        if(activity.shouldResume)
            activity.videoView.start();
    }
    
    final int index;
    final SoftVideoPlayerActivity activity;
}
