/*
 * Selects complaint type 0: clicking sets activity.complaintType to 0, paints firstButton white
 * and paints the other four buttons grey.
 */
package com.allavel.other;

import android.view.View;
import android.widget.Button;

class OpinionTypeZeroClickListener implements View.OnClickListener {
	
	OpinionTypeZeroClickListener(KSUserOpinionFeedActivity activity, Button firstButton, Button secondButton,Button thirdButton,Button fourthButton,Button fifthButton) {
		this.activity=activity;
		this.firstButton=firstButton;
		this.secondButton=secondButton;
		this.thirdButton=thirdButton;
		this.fourthButton=fourthButton;
		this.fifthButton=fifthButton;
	}

	final KSUserOpinionFeedActivity activity;

	final Button secondButton;
	final Button thirdButton;
	final Button fourthButton;
	final Button fifthButton;
	final Button firstButton;

	@Override
	public void onClick(View v) {
        // The five sibling listeners set complaintType to 0, 1, 2, 3 and 4 respectively.
        activity.complaintType = 0; 
        // The colors are ARGB values: 0xFFFFFFFF is opaque white and 0xFF888888 is opaque
        // mid-grey.
        firstButton.setTextColor(0xFFFFFFFF);
        secondButton.setTextColor(0xFF888888);
        thirdButton.setTextColor(0xFF888888);
        fourthButton.setTextColor(0xFF888888);
        fifthButton.setTextColor(0xFF888888);
	}

}
