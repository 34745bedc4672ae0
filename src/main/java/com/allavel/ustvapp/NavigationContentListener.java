/*
 * Click handler for the bar's index button that opens AssetListActivity from the given activity
 * with an explicit intent and no flags.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allavel.common.AppLog;

final class NavigationContentListener implements View.OnClickListener {
  final Activity activity;
  
  NavigationContentListener(Activity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.logVerbose("NavigationBar", "invoking content");
    
    Intent intent = new Intent();
    intent.setClass(activity, AssetListActivity.class);
    activity.startActivity(intent);
  }
}
