/*
 * Moves the view pager to the page whose index is the clicked view's tag. A tag that is not
 * numeric makes parseInt throw.
 */
package com.allavel.other;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    private final KSGameActivity activity;

    TabClickListener(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
    }

}
