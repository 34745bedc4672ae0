package com.allavel.other;

import android.view.View;
import android.widget.Button;

/**
 * Selector for complaint type 1. It holds the five type buttons in the order the caller passed
 * them.
 */
class OpinionTypeOneClickListener implements View.OnClickListener {
	
	OpinionTypeOneClickListener(KSUserOpinionFeedActivity activity, Button t1, Button t2,Button t3,Button t4,Button t5) {
		this.activity=activity;
		this.firstButton=t1;
		this.secondButton=t2;
		this.thirdButton=t3;
		this.fourthButton=t4;
		this.fifthButton=t5;
	}

	final KSUserOpinionFeedActivity activity;

	final Button secondButton;
	final Button thirdButton;
	final Button fourthButton;
	final Button fifthButton;
	final Button firstButton;

	@Override
	public void onClick(View v) {
        activity.complaintType = 1; 
        // Colours are ARGB with full alpha: 0xFFFFFFFF is opaque white, 0xFF888888 opaque grey.
        firstButton.setTextColor(0xFFFFFFFF);
        secondButton.setTextColor(0xFF888888);
        thirdButton.setTextColor(0xFF888888);
        fourthButton.setTextColor(0xFF888888);
        fifthButton.setTextColor(0xFF888888);
	}

}
