/*
 * Opens PrepaidActivity with the tips link as the url extra. When this activity is embedded in a
 * parent, the parent is used as the intent's context; otherwise the activity itself is used.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

class PrepaidOpenClickListener implements	View.OnClickListener {
		final DownloadServiceActivity activity;
	 
		PrepaidOpenClickListener(DownloadServiceActivity downloadServiceactivity) {
			activity = downloadServiceactivity;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
	        if(activity.getParent()!=null) {
	           	intent.setClass(activity.getParent(), PrepaidActivity.class);
	        } else {
	        	intent.setClass(activity, PrepaidActivity.class);
	        }       	      	         		
	        activity.startActivity(intent.putExtra("url", DownloadServiceActivity.tipsUrl));
		}
	}
