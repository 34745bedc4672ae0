/*
 * Handles the title messages that PrepaidWebChromeClient posts. It puts message.obj into the title
 * view and restyles the home button according to the current URL. Then it passes that URL to
 * startShare.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

class PrepaidMessageHandler
    extends Handler
{

    PrepaidMessageHandler(PrepaidActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        TextView textview = (TextView)activity.findViewById(com.allavel.R.id.title_msg);
        // If the layout has no title view the text update is skipped, but message.obj must still
        // be non-null for toString.
        if(textview != null)
            textview.setText(message.obj.toString());
        String url = activity.webView.getUrl();
        // The home button is assumed present; unlike the title, it is not null-checked.
        Button button = (Button)activity.findViewById(com.allavel.R.id.btngohome);
        // Film pages get a city button instead of the menu button
        if(url != null && url.contains("FilmInfoID"))
        {
            button.setBackgroundResource(com.allavel.R.drawable.btn_city);
            button.setText("\u57ce\u5e02");
        } else
        {
            button.setBackgroundResource(com.allavel.R.drawable.gomenu);
            button.setText("");
        }
        activity.startShare(url);
        super.handleMessage(message);
    }

    final PrepaidActivity activity;
}
