/*
 * Home button of the exchange tab list. It picks the home activity class by matching the running
 * package name, starts it with an "index" extra of 0, then finishes the current screen.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

class ExchangeTabListHomeClickListener implements View.OnClickListener {
	
	private final ExchangeTabListActivity activity;
	
	ExchangeTabListHomeClickListener(ExchangeTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String packageName = activity.getPackageName();
        
        Intent index_intent = new Intent();
        // The checks use contains and run in this order, so the first match wins. A package
        // matching none leaves the intent with no class set.
        if (packageName.contains("com.allavel.shortvideo.mv")) {
        	index_intent.setClassName(activity.getApplicationContext(), "com.allavel.shortvideo.mv.ShortvideoTabActivity");
        } else if (packageName.contains("com.allavel.ustvapp")) {
        	index_intent.setClassName(activity.getApplicationContext(), "com.allavel.ustvapp.MyKSActivity");
        } else if (packageName.contains("com.allavel.vodapp") 
        		    || packageName.contains("com.allavel.hdtogoapp")
        		     || packageName.contains("com.allavel.vodapp4pad7in")) {
        	index_intent.setClassName(activity.getApplicationContext(), "com.allavel.vodapp.IndexActivity");
        }
        // With CLEAR_TOP, if the home activity is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        index_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	index_intent.putExtra("index", 0);
     	activity.startActivity(index_intent);
		
		activity.finish();
	}

}
