/*
 * Dialog click listener that takes no action when its button is pressed.
 */
package com.allavel.common;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ;
    }
}
