/*
 * Click handler that closes the prepaid activity by calling finish().
 */
package com.allavel.ustvapp;

import android.view.View;

class FinishClickListener4 implements View.OnClickListener {
    FinishClickListener4(PrepaidActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final PrepaidActivity activity;
}
