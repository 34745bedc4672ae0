/*
 * Background worker that turns each selected VideoInfo into a DownloadTask. For each item it asks
 * VideoService for playable URLs. When some come back and the activity has a downloadService, it
 * fills a task, adds it to the service and sends a report through RequestSender. Failed items are
 * counted and their episode numbers gathered into one summary line. That line is passed to
 * activity.showMessage once at the end.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.CommonException;
import com.allavel.common.RequestSender;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.QueryResult;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.task.TaskWorker;

import java.util.List;
import java.util.Map;

class CreateDownloadTasksTask extends TaskWorker {
    final GatherViewPagerActivity activity;
    final List<VideoInfo> items;

    CreateDownloadTasksTask(GatherViewPagerActivity activity, List<VideoInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> params)
            throws Exception {
        // size counts every item, including those skipped because refererPage is null. So the
        // success count, size - errorcount, includes those skipped items too.
        int size = items.size();
        String fileTitle = "";
        int errorcount = 0;
        String errorMsg = "";
        for (int i = 0; i < size; i++) {
            VideoInfo videoInfo = items.get(i);
            // fileTitle comes from the first item whose title is non-empty. It then labels every
            // later task and the final message.
            if (fileTitle == null || fileTitle.length() == 0)
                fileTitle = videoInfo.getTitle();
            // errorMsg is seeded with the title and prefix before any failure happens. Only the
            // comma check after the loop decides whether its contents are used.
            if (errorMsg.length() == 0)
                errorMsg = fileTitle + " 第";
            QueryResult flvsResult = null;
            try {
                flvsResult = VideoService.getFlvUrls(
                        videoInfo.getReferer(), activity.getApplication(),
                        videoInfo.getFormatType());
            } catch (CommonException e) {
                // A CommonException leaves flvsResult null. The item is counted here once, and
                // neither branch below counts it again.
                errorcount++;
                errorMsg += videoInfo.getEpisodeNumber() + ",";
            }
            if (videoInfo != null
                    && flvsResult != null
                    && flvsResult.getUrls() != null
                    && flvsResult.getUrls().size() > 0) {
                String preViews = videoInfo.getDisplayName();
                int playlinkId = videoInfo.getFormatType();
                String refererPage = videoInfo
                        .getReferer();
                String episodeTitle = videoInfo.getDisplayName();
                // These values go into the DownloadTask setters as paired below. For example,
                // getTotalEpisodes goes to setDuration and getFileSize goes to setDownloadedBytes.
                // catId and assetId are also sent through RequestSender.
                long catId = videoInfo.getTotalEpisodes();
                // getLastPosition is boxed to a Long and converted by StringUtils3.toInt, with 0
                // as the default.
                int index = StringUtils3.toInt(Long.valueOf(videoInfo.getLastPosition()), 0);
                long assetId = videoInfo.getFileSize();
                long createdAt = videoInfo.getEpisodeNumber();
                String assetRank = videoInfo.getSourceUrl();

                // A null or empty display name falls back to the title plus a fixed suffix. This
                // value becomes the task's thumb URL.
                preViews = (preViews != null && preViews.length() != 0) ? preViews
                        : (fileTitle + " 预告片");
                DownloadTask downloadTask = null;
                if (activity.downloadService != null
                        && refererPage != null) {
                    // loadTasks runs on the service before each new task is added, once per item.
                    activity.downloadService.loadTasks();
                    // Create a new download task
                    downloadTask = new DownloadTask();
                    downloadTask.setThumbUrl(preViews);
                    downloadTask.setQuality(playlinkId);
                    downloadTask.setPlayUrl(refererPage);
                    downloadTask.setName(episodeTitle);
                    downloadTask.setDuration(catId);
                    downloadTask.setIndex(index);
                    downloadTask.setDownloadedBytes(assetId);
                    downloadTask.setLabel(fileTitle);
                    downloadTask.setGroupName(assetRank);
                    downloadTask.setStartedAt(createdAt);
                    downloadTask.setMessage("");
                    
                    DownloadService.serviceStatus = DownloadService.SERVICE_STATUS_READY;
                    
                    // Add the download task in the download service
                    activity.downloadService.addDownload(downloadTask, true);
                    // Sends one request per added task. It carries the current asset's type,
                    // catId, assetId, the literal "android", the appcode string and "2".
                    RequestSender.sendRequest(activity.currentAsset.getAssetType(), 
                            catId,
                            assetId,
                            "android",
                            activity.getString(R.string.appcode),
                            "2",
                            context);

                } else {
                    // A null downloadService counts as an error and records the episode number,
                    // the same as a fetch failure.
                    if (activity.downloadService == null) {
                        AppLog.logVerbose("GatherViewPagerActivity",
                                "cannot handle intent: downloadService is null.");
                        errorcount += 1;
                        errorMsg += videoInfo.getEpisodeNumber() + ",";
                    } else if (refererPage == null) {
                        AppLog.logVerbose("GatherViewPagerActivity",
                                "cannot handle intent: refererPage is null.");
                    }
                    // Items skipped for a missing refererPage are not added to errorcount.
                    continue;
                }
            } else if (flvsResult != null
                    && (flvsResult.getUrls() == null || flvsResult.getUrls().size() == 0)) {
                // An empty URL list counts as an error. The prefix is re-added only if errorMsg is
                // empty, which the seeding above normally prevents.
                errorcount += 1;
                errorMsg += (errorMsg.length() == 0) ? (fileTitle + " 第")
                        : "";
                errorMsg += videoInfo.getEpisodeNumber() + ",";
            }
        }
        // Drops the last comma and closes the list. For example, "Title 第3,5," becomes "Title
        // 第3,5集".
        if (errorMsg.length() > 0 && errorMsg.indexOf(",") != -1) {
            errorMsg = errorMsg.substring(0, errorMsg.lastIndexOf(","));
            errorMsg += "集";
        }
        // With 5 items and 2 failures, the count reads 3 and the failure list is appended.
        String msg = "空间成功新建" + (size - errorcount) + "个任务："
                + fileTitle;
        if (errorcount > 0 && errorcount < size) {
            msg += ",另" + errorMsg + "视频获取失败";
        } else if (errorcount == size) {
            msg = errorMsg + activity.getString(R.string.getvideo_failed);
        }
        activity.showMessage(msg);
        return 0;
    }
}
