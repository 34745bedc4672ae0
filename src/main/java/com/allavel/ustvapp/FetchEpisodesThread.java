/*
 * Background thread that loads the episode URL list for the current asset. It fills a URL template
 * with the asset id, asset type, resource code and HD level, adds a key made from those values,
 * and fetches the URL with HttpClient3. A non-empty response is parsed into the activity and then
 * message 9 goes to downloadHandler. A null or empty response posts message 3.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class FetchEpisodesThread extends Thread {
    final GatherViewPagerActivity activity;
    final String resourceCode;
    /**
     * Used as the {hd} parameter and passed with resourceCode to parseVideoInfos.
     */
    final int hdLevel;

    FetchEpisodesThread(GatherViewPagerActivity activity, String resourceCode, int hdLevel) {
        this.activity = activity;
        this.resourceCode = resourceCode;
        this.hdLevel = hdLevel;
    }

    @Override
    public void run() {
        long assetId = activity.currentAsset.getAssetId();
        String assettype = activity.currentAsset.getAssetType();
        String assetEpisodesTemplateUrl = "http://w.tvportal.example/webservice/assetdetail_playurllist.jsp?assetid={assetid}&assettype={assettype}&resourceCode={resourcecode}&hd={hd}&key={key}";
        // Each placeholder is replaced in turn. {key} is filled last because its value is derived
        // from the others.
        assetEpisodesTemplateUrl = StringUtils2.replace(assetEpisodesTemplateUrl,
                "{assetid}", assetId + "");    
        assetEpisodesTemplateUrl = StringUtils2.replace(assetEpisodesTemplateUrl,
                "{assettype}", assettype);

        assetEpisodesTemplateUrl = StringUtils2.replace(assetEpisodesTemplateUrl,
                "{resourcecode}", resourceCode);

        assetEpisodesTemplateUrl = StringUtils2.replace(assetEpisodesTemplateUrl,
                "{hd}", hdLevel + "");
        // The key is the plain concatenation in this order. For example, resourceCode "abc", id
        // 12, type "movie" and level 2 give "abc12movie2", which is passed to StringUtils2.sign.
        final String key = resourceCode + assetId + assettype
                + hdLevel;
        String assetEpisodesUrl = StringUtils2.replace(assetEpisodesTemplateUrl,
                "{key}", StringUtils2.sign(activity.context, key));
        AppLog.logVerbose("GatherViewPagerActivity", "assetEpisodesUrl======" + assetEpisodesUrl);

        // Get selected episodes
        String results = HttpClient3.get(activity.getApplication(),
                assetEpisodesUrl);

        if (results != null && results.length() != 0) {
            // Parsing finishes on this thread before message 9 is sent, so the handler runs after
            // the parsed data is in the activity.
            activity.parseVideoInfos(results, hdLevel, resourceCode);

            Message m = Message.obtain(activity.downloadHandler);
            m.what = 9;
            m.sendToTarget();
        } else {
            // Failed
            Message m = Message.obtain(activity.downloadHandler);
            m.what = 3;
            m.sendToTarget();
        }
    }
}
