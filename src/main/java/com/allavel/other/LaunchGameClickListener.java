/*
 * Click handler that opens an installed game with an explicit intent to its launcher activity,
 * which is looked up by package name. Any exception along the way, such as the package not being
 * installed, is caught and shown as a toast saying the game cannot be opened.
 */
package com.allavel.other;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.allavel.gamedownload.DownloadTask;

class LaunchGameClickListener implements View.OnClickListener {

    private final KSGameActivity activity;
    private final DownloadTask task;

    LaunchGameClickListener(KSGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            final String launcherActivity = DownloadTask.findLauncherActivity(activity.activity, task
                    .getPackageName());
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(task.getPackageName(), launcherActivity));
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK starts the game in a task of its own instead of on this activity's stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.activity, "游戏未安装,无法打开", Toast.LENGTH_SHORT).show();
        }
    }

}
