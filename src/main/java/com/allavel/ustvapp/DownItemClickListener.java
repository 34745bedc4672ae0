/*
 * Click handler for a download list item, with three outcomes chosen by
 * NewDownServiceActivity.mode and the activity's viewMode. In mode 2 under "list" it plays the
 * downloaded chapters from local files. In mode 1 with a finished task, "del" view toggles the
 * task in selectedTasks, and "list" view opens NewDownAssetActivity. The delete and select-all
 * buttons are kept in step with selectedTasks the same way DownSelectClickListener does.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.allavel.common.VideoDownloadTask;
import com.allavel.common.PreferenceUtil;

import java.io.File;

class DownItemClickListener implements View.OnClickListener {
    final NewDownServiceActivity.TaskAdapter owner;
    final VideoDownloadTask asset;
    final ImageView thumbView;
    final CheckBox checkBox;

    DownItemClickListener(NewDownServiceActivity.TaskAdapter adapter, VideoDownloadTask downloadTask, ImageView thumbView, CheckBox checkBox) {
        owner = adapter;
        asset = downloadTask;
        this.thumbView = thumbView;
        this.checkBox = checkBox;
    }

    public void onClick(View view)
    {
        // Playback needs at least one completed chapter and a visible thumbnail. It also requires
        // list view and mode 2.
        if(owner.activity.viewMode.equals("list") && (NewDownServiceActivity.mode == 2) && asset.getCompletedChapters() >= 1 && thumbView.getVisibility() == View.VISIBLE)
        {
            // Records this task id as the last played asset before launching the player.
            PreferenceUtil.putStringPref(owner.activity, com.allavel.ustvapp.AppConfig.LAST_PLAYASSET_PREFERENCE, "lastPlayAsset", String.valueOf(asset.getTaskId()));
            owner.activity.incrementPlayCount(asset);
            Intent intent = new Intent();
            java.util.ArrayList urls;
            // The hardware player is used only for video types 2 and 5 when the third-party-player
            // preference is off. Every other case gets the software player.
            if(!PreferenceUtil.isThirdPartyPlayer(owner.activity.getApplication()) && (asset.getVideoType() == 2 || asset.getVideoType() == 5))
                intent.setClass(owner.activity, com.allavel.videoplayer.HardVideoPlayerActivity.class);
            else
                intent.setClass(owner.activity, com.allavel.videoplayer.SoftVideoPlayerActivity.class);
            urls = new java.util.ArrayList();
            java.util.ArrayList chapterPaths = asset.getChapterFilePaths();
            for(int i = 0; i < chapterPaths.size(); i++)
                urls.add(Uri.fromFile(new File((String)chapterPaths.get(i))).toString());

            intent.putExtra("assetName", asset.getVideoName());
            intent.putExtra("videoType", asset.getVideoType());
            intent.putExtra("isOnline", false);
            // The id, type, item, index and showtime extras are added only when task info exists.
            // The referer extra is added only when it is non-null.
            if(asset.getTaskInfo() != null)
            {
                intent.putExtra("assetId", asset.getTaskInfo().getDuration());
                intent.putExtra("assetType", asset.getTaskInfo().getIndex());
                intent.putExtra("itemId", asset.getTaskInfo().getDownloadedBytes());
                intent.putExtra("idx", asset.getTaskInfo().getStartedAt());
                intent.putExtra("showtime", asset.getTaskInfo().getMessage());
            }
            intent.putStringArrayListExtra("urls", urls);
            String referer = asset.getRefererPage();
            if(referer != null)
                intent.putExtra("referer", referer);
            owner.activity.startActivity(intent);
        } else
        if(NewDownServiceActivity.mode == 1 && asset.isFinished())
            if(owner.activity.viewMode.equals("del"))
            {
                // Flipping the checkbox and the selectedTasks entry together keeps them matched.
                // Entries are keyed by task id, so the same task is held once.
                if(checkBox.isChecked())
                {
                    checkBox.setChecked(false);
                    owner.activity.selectedTasks.remove(Long.valueOf(asset.getTaskId()));
                } else
                {
                    checkBox.setChecked(true);
                    owner.activity.selectedTasks.put(Long.valueOf(asset.getTaskId()), asset);
                }
                // Delete is enabled exactly when at least one task is selected. The select-all
                // label switches to its "opposite" text while the selection is non-empty.
                if(owner.activity.selectedTasks.size() == 0)
                {
                    owner.activity.deleteButton.setEnabled(false);
                } else
                {
                    owner.activity.deleteButton.setEnabled(true);
                }
                if(owner.activity.selectedTasks.size() > 0)
                {
                    owner.activity.selectAllButton.setText(owner.activity.getString(R.string.newdown_selected_opposite));
                } else
                {
                    owner.activity.selectAllButton.setText(owner.activity.getString(R.string.newdown_selectedall));
                }
            } else
            if(owner.activity.viewMode.equals("list"))
            {
                long l = asset.getTaskInfo().getDuration();
                String s1 = asset.getTaskInfo().getLabel();
                String s2 = asset.getTaskInfo().getThumbUrl();
                Intent intent1 = new Intent();
                intent1.setClass(owner.activity.context, com.allavel.ustvapp.NewDownAssetActivity.class);
                intent1.putExtra("assetid", l);
                String s3;
                // Uses the task info's label as the name and falls back to the thumb URL when the
                // label is null or empty. This branch reads getTaskInfo() with no null check.
                if(s1 != null && s1.length() > 0)
                    s3 = s1;
                else
                    s3 = s2;
                intent1.putExtra("assetname", s3);
                owner.activity.context.startActivity(intent1);
            }
    }
}
