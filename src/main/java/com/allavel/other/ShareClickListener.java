/*
 * Click handler that shares the app as plain text. It builds an ACTION_SEND intent, shows a
 * chooser titled with the activity's title, and then records the share.
 */
package com.allavel.other;

import android.content.Intent;
import android.view.View;

import com.allavel.common.StringUtils2;
import com.allavel.AppResources.StringResources;

class ShareClickListener implements View.OnClickListener {

    private KSAboutActivity activity;

    ShareClickListener(KSAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringResources.share_friend));
        // In the share template, {appname} is replaced by the app name first, and {apkdownloadurl}
        // is then replaced by appInfo's download URL.
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils2
                .replace(StringUtils2.replace(
                            activity.getString(StringResources.removead_share_content)
                            , "{appname}"
                            , activity.getString(StringResources.app_name))
                        , "{apkdownloadurl}", activity.appInfo.getDownloadUrl()));
        intent = Intent.createChooser(intent, activity.getTitle());
        activity.startActivity(intent);
        // The share is recorded as soon as the chooser starts, whether or not the user finishes
        // sharing.
        KSAboutActivity.recordShare(activity.context);
    }
}
