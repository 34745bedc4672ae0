/*
 * Builds the recommendation text from a fixed prefix, the trimmed note and content. It hands that
 * text to ShareManager.share with the asset's small photo and a DownloadTaskInfo. With an empty or
 * null shareTypes it shows a prompt toast instead.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.DownloadTaskInfo;
import com.allavel.user.share.ShareManager;

/**
 * Sends the recommendation to the targets in activity.shareTypes. The text is the optional
 * typed note followed by content.
 */
class RecommendClickListener implements View.OnClickListener {
    final GatherViewPagerActivity activity;
    final EditText input;
    final String content;
    /**
     * Passed on to ShareManager.share; this listener does not dismiss it.
     */
    final Dialog dialog;

    RecommendClickListener(GatherViewPagerActivity activity, EditText input, String content, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.shareTypes != null && activity.shareTypes.size() > 0) {
                String msg = "推荐：";
                // A blank or whitespace-only note leaves only the prefix. For example, a note of "
                // " gives "推荐：" followed directly by content.
                if (!"".equals(input.getText().toString().trim())) {
                    msg = "推荐："
                            + input.getText().toString().trim();
                }
                msg += content;

                DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo(
                        activity.currentAsset, "推荐了 ", activity.currentAsset.getAssetName());

                // Only the first entry of shareTypes is checked. When it parses to 5, nothing is
                // shared and no toast appears. A non-numeric entry throws NumberFormatException,
                // which the catch below handles.
                if (Integer.parseInt(activity.shareTypes.get(0).toString()) != 5) {
                    final ShareManager psc = ShareManager.getInstance();
                    psc.share(
                            msg,
                            activity.shareTypes,
                            activity.activity,
                            activity.currentAsset.getSmallPhoto(),
                            downloadTaskInfo,
                            dialog);
                }
            } else {
                Toast.makeText(activity.context, "请选择同步微博", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            // Any exception, such as one from a null currentAsset, is only printed, and the user
            // sees no message.
            e.printStackTrace();
        }
    }
}
