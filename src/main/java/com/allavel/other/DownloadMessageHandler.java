/*
 * Handler for the game download page that receives a code posted from other threads. Depending on
 * the code it switches between the empty-state text and the scrolling task list, refreshes one
 * task row, or starts a download. Codes 1 and 2 show a start-failure or an empty message. Code 3
 * carries the full task list from LoadDownloadListThread, code 4 carries one updated DownloadTask,
 * and code 5 carries a URL to download.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavel.gamedownload.DownloadTask;
import com.allavel.AppResources.IdResources;

import java.util.List;

class DownloadMessageHandler extends Handler {

    private final KSGameActivity activity;

    DownloadMessageHandler(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both views are looked up again on every message and may be null, so each case checks
        // them before changing visibility.
        TextView tvState = (TextView) activity.downloadPage.findViewById(IdResources.txtempty);
        ScrollView downloadingScrollView = (ScrollView) activity.downloadPage
                .findViewById(IdResources.svdownloading);
        switch (msg.what) {
        case 1:
            if (tvState != null) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("下载任务启动失败！！");
            }
            if (downloadingScrollView != null) {
                downloadingScrollView.setVisibility(View.GONE);
            }
            break;
        case 2:
            if (tvState != null) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("暂无下载游戏");
            }
            if (downloadingScrollView != null) {
                downloadingScrollView.setVisibility(View.GONE);
            }
            break;
        case 3:
            // Receiving a task list resets the static returnedFromInstall flag on KSGameActivity.
            KSGameActivity.returnedFromInstall = false;
            @SuppressWarnings("unchecked")
            final List<DownloadTask> tasks = (List<DownloadTask>) msg.obj;
            // A null or empty list falls back to the same empty state as code 2.
            if (tasks != null && tasks.size() > 0) {
                if (tvState != null && tvState.getVisibility() == View.VISIBLE) {
                    tvState.setVisibility(View.GONE);
                }
                if (downloadingScrollView != null && downloadingScrollView.getVisibility() == View.GONE) {
                    downloadingScrollView.setVisibility(View.VISIBLE);
                }
                activity.showTaskList(tasks);
            } else {
                if (tvState != null) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("暂无下载游戏");
                }
                if (downloadingScrollView != null) {
                    downloadingScrollView.setVisibility(View.GONE);
                }
            }
            break;
        case 4:
            final DownloadTask updateTask = (DownloadTask) msg.obj;
            final LinearLayout downloadingLayout = (LinearLayout) activity.downloadPage
                    .findViewById(IdResources.layoutdownloading);
            // Find the row tagged with this task's id and refresh it
            for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
                View taskLayout = downloadingLayout.getChildAt(i);
                // Rows are matched by comparing each child's tag with the task id. The loop stops
                // at the first match, and if no row matches nothing is redrawn.
                if (taskLayout.getTag().equals(updateTask.getTaskId())) {
                    activity.updateTaskView(taskLayout, updateTask);
                    break;
                }
            }
            break;
        case 5:
            // Code 5 expects a non-null obj whose string form is the download URL.
            String url = msg.obj.toString();
            activity.downloadService.startDownload(url);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
