/*
 * Dialog click listener with an empty body, so a click changes no state here.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    EmptyDialogClickListener(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void onClick(DialogInterface d, int which) {
        
    }

}
