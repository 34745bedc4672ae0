/*
 * Forwards a click to the owning AssetActivity as a vote with code "2" and false as the second
 * argument.
 */
package com.allavel.ustvapp;

import android.view.View;

class DownloadClickListener3 implements android.view.View.OnClickListener {
	  public void onClick(View v) {
		  activity.voteAsset("2", false);
	  }
	  
	  final AssetActivity activity;
	  DownloadClickListener3(AssetActivity activity) {
		    super();
		    this.activity = activity;
	  }
}
