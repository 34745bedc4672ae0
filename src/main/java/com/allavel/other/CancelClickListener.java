/*
 * Click handler that closes the about screen by finishing the activity it was given when it was
 * built.
 */
package com.allavel.other;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final KSAboutActivity activity;

    CancelClickListener(KSAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
