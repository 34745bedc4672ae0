/*
 * Click handler that returns to the app's index screen through a custom action intent and then
 * finishes this activity.
 */
package com.allavel.other;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LaunchIndexClickListener implements View.OnClickListener {

    private final KSGameActivity activity;

    LaunchIndexClickListener(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("com.kuaishou.index");
        // The data URI is the package name followed by a colon, for example "com.example.app:".
        // CLEAR_TOP removes any activities above a matching one already on the stack.
        intent.setData(Uri.parse(activity.getApplicationContext().getPackageName() + ":"));
        intent.putExtra("index", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
