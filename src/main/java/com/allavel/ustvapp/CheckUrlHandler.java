/*
 * Updates a video span's view on the main thread after PageTitleFetchThread has checked its source
 * URL. Code 0 shows the check row with the failure text and hides its spinner. Code 1 hides the
 * check row, shows the download row and enables its watch and download buttons.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class CheckUrlHandler extends Handler {

    final MicroBlogActivity.VideoClickSpan page;
    
    CheckUrlHandler(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Both rows are looked up on every message, so page.videoView must already contain these
        // ids, or findViewById returns null.
        LinearLayout checkRealurlLl = (LinearLayout)page.videoView.findViewById(R.id.checkrealurl_ll);          
        LinearLayout downloadVideoLl = (LinearLayout)page.videoView.findViewById(R.id.downloadvideo_ll);
        
        switch (msg.what) {
        case 0:
            checkRealurlLl.setVisibility(View.VISIBLE);
            downloadVideoLl.setVisibility(View.GONE);
            
            ProgressBar checkPb = (ProgressBar) page.videoView.findViewById(R.id.checkrealurl_pb);
            checkPb.setVisibility(View.GONE);
        
            ((TextView)page.videoView.findViewById(R.id.checkrealurl_tv)).setText(R.string.checkrealurl_fail_text);
            break;
        case 1:    
            checkRealurlLl.setVisibility(View.GONE);
            downloadVideoLl.setVisibility(View.VISIBLE);            
            
            Button watchBtn = (Button) page.videoView.findViewById(R.id.watchnow_btn);
            Button downloadBtn = (Button) page.videoView.findViewById(R.id.download_btn);
            
            watchBtn.setEnabled(true);

            downloadBtn.setEnabled(true);
            
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }

}
