/*
 * Click handler for the bar's favorite button that opens MyKSActivity from the given activity.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allavel.common.AppLog;

final class NavigationFavoritesListener implements View.OnClickListener {
  final Activity activity;
  
  NavigationFavoritesListener(Activity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.logVerbose("NavigationBar", "invoking favorites");
    
  	Intent intent = new Intent();
  	intent.setClass(activity, com.allavel.ustvapp.MyKSActivity.class);
  	// If MyKSActivity is already in the task, the activities above it are finished instead of
  	// another copy being stacked on top.
  	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    activity.startActivity(intent);
  }
}
