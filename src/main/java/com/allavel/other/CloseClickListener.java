/*
 * Click handler that closes the about screen by finishing the activity passed to it.
 */
package com.allavel.other;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final KSAboutActivity activity;

    CloseClickListener(KSAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
