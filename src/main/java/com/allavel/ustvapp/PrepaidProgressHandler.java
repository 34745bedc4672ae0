/*
 * Drives the prepaid progress dialog. Message 0 comes from WebUrlLoaderThread before a load and
 * shows the dialog, restarting it if it is already visible. Message 1 comes from
 * PrepaidWebChromeClient at full progress, hides the dialog and refreshes the navigation buttons.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;

class PrepaidProgressHandler
    extends Handler
{

    PrepaidProgressHandler(PrepaidActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        // Nothing is done while the handling thread is interrupted. Codes other than 0 and 1 are
        // ignored.
        if(!Thread.currentThread().isInterrupted())
        {
            switch(message.what)
            {
            case 0:
                if(activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                    activity.progressDialog.show();
                } else
                {
                    activity.progressDialog.show();
                }
                break;

            case 1:
                activity.progressDialog.hide();
                activity.updateNavButtons();
                break;

            default:
                break;
            }
        }
        super.handleMessage(message);
    }

    final PrepaidActivity activity;
}
