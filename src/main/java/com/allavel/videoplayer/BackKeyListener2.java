/*
 * Key listener that closes the activity's controller popup when Back is pressed while that popup
 * is showing.
 */
package com.allavel.videoplayer;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2
    implements android.view.View.OnKeyListener
{

    BackKeyListener2(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && activity.controllerPopup != null && activity.controllerPopup.isShowing())
        {
            activity.hideController();
            // Both branches return false, so the Back event is not consumed and still reaches
            // normal Back handling after the controller hides.
            return false;
        } else
        {
            return false;
        }
    }
    final SoftVideoPlayerActivity activity;
}
