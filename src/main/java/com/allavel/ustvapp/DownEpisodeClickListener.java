/*
 * Click handler for a downloaded task's title. It opens the episode view of a series-type asset,
 * but only while the list is in "list" mode.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.VideoDownloadTask;

class DownEpisodeClickListener implements View.OnClickListener {
    final NewDownServiceActivity.TaskAdapter owner;
    final VideoDownloadTask asset;
    final TextView titleView;

    DownEpisodeClickListener(NewDownServiceActivity.TaskAdapter adapter, VideoDownloadTask downloadTask, TextView titleView) {
        owner = adapter;
        asset = downloadTask;
        this.titleView = titleView;
    }

    public void onClick(View view)
    {
        // Acts only when the index is 10 or more and the title view's tag still equals this task's
        // id as a string. A view tagged with another task id does nothing.
        if(asset.getTaskInfo().getIndex() >= 10 && titleView.getTag().equals((new StringBuilder()).append(asset.getTaskId()).toString()) && owner.activity.viewMode.equals("list"))
        {
            Intent intent = new Intent();
            // Index 10 opens MovieEpisodeActivity and any higher index opens
            // GatherViewPagerActivity. Both get an assetKey such as "123_0" when getDuration() is
            // 123.
            if(asset.getTaskInfo().getIndex() == 10)
            {
                intent.setClass(owner.activity, com.allavel.ustvapp.MovieEpisodeActivity.class);
                intent.putExtra("assetKey", (new StringBuilder()).append(asset.getTaskInfo().getDuration()).append("_").append("0").toString());
            } else
            {
                intent.setClass(owner.activity, com.allavel.ustvapp.GatherViewPagerActivity.class);
                intent.putExtra("assetKey", (new StringBuilder()).append(asset.getTaskInfo().getDuration()).append("_").append("0").toString());
            }
            // The index is passed as text, e.g. "11".
            intent.putExtra("assetType", (new StringBuilder()).append(asset.getTaskInfo().getIndex()).toString());
            owner.activity.startActivity(intent);
        }
    }
}
