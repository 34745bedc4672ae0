/*
 * Forwards a click to the owning AssetActivity as a vote with code "1" and false as the second
 * argument.
 */
package com.allavel.ustvapp;

import android.view.View;

class PlayClickListener implements android.view.View.OnClickListener {
	
	  public void onClick(View v) {
		      activity.voteAsset("1", false);
	  }
	  
      final AssetActivity activity;
      PlayClickListener(AssetActivity activity) {
	        super();
		    this.activity = activity;
	  }
}
