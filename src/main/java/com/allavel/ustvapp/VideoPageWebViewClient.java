/*
 * Shows a progress bar in place of the web view while a page loads and swaps them back when
 * loading ends. Links that look like video files are handed to an outside viewer instead of being
 * loaded.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allavel.common.AppLog;

class VideoPageWebViewClient extends WebViewClient {

    final MicroBlogActivity.VideoClickSpan holder;
    
    VideoPageWebViewClient(MicroBlogActivity.VideoClickSpan holder) {
        this.holder = holder;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        holder.videoView.findViewById(R.id.pageload_pb).setVisibility(View.GONE);
        holder.videoView.findViewById(R.id.video_wv).setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        holder.videoView.findViewById(R.id.pageload_pb).setVisibility(View.VISIBLE);
        holder.videoView.findViewById(R.id.video_wv).setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logVerbose(MicroBlogActivity.TAG,"url " + url);
        if (
                url.indexOf(".3gp")>-1
                || url.indexOf(".mp4")>-1
                || url.indexOf(".f4v")>-1
                || url.indexOf(".flv")>-1
           ) {
            Intent intent = new Intent();
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.setAction(Intent.ACTION_VIEW);
            holder.context.startActivity(intent); 
            return true;
        }
        return false;
    }

}
