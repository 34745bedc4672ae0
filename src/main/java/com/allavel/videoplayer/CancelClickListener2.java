/*
 * Negative-button handler for the dialog HardModeSwitchListener shows; clicking it adds nothing
 * beyond the dialog's own dismissal.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class CancelClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    CancelClickListener2(HardModeSwitchListener parent)
    {
        super();
    	this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
    final HardModeSwitchListener parent;
}
