/*
 * Background task that asks VideoService for the segment URLs of the first play item's referer
 * page and rebuilds the activity's play list from them.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.VideoService;
import com.allavel.common.task.TaskWorker;

import java.util.ArrayList;
import java.util.Map;

class LoadEpisodesTask extends TaskWorker
{

    LoadEpisodesTask(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> map)
        throws Exception
    {
        // playItems must hold at least one item before this runs, since getFirst() is called on
        // it; the referer is read here, before the list is cleared below.
        ArrayList<String> tempurls = VideoService.getFlvUrls(activity.playItems.getFirst().referer, activity.getApplication(), activity.videoType).getUrls();
        String referer = activity.playItems.getFirst().referer;
        // A null or empty result leaves the old list untouched; otherwise each URL becomes an item
        // titled 第N节 sharing the referer, e.g. three URLs give 第1节, 第2节, 第3节 and a chapterTitles
        // array of length 3.
        if(tempurls != null && tempurls.size() > 0)
        {
        	activity.playItems.clear();
        	activity.startTime = System.currentTimeMillis();
        	activity.chapterTitles = new CharSequence[tempurls.size()];
            for(int i = 0; i < tempurls.size(); i++)
            {
                String tempTitle = (new StringBuilder("第")).append(i + 1).append("节").toString();
                SoftVideoPlayerActivity.PlayItem playitem = activity.new PlayItem(tempTitle, tempurls.get(i), referer);
                activity.playItems.add(playitem);
                activity.chapterTitles[i] = new String(playitem.title);
            }

        }
        // Returns 0 whether or not any URLs came back.
        return 0;
    }
    final SoftVideoPlayerActivity activity;
}
