/*
 * Click handler that opens NewDownServiceActivity from the given activity; setupBar attaches it to
 * the bar's down button.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allavel.common.AppLog;

final class NavigationProfileListener implements View.OnClickListener {
  final Activity activity;
  
  NavigationProfileListener(Activity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.logVerbose("NavigationBar", "invoking profile");
    
    Intent astIntent = new Intent();
  	astIntent.setClass(activity, com.allavel.ustvapp.NewDownServiceActivity.class);

  	// Unlike the favorites listener, this one sets no intent flags.
  	activity.startActivity(astIntent);
  }
}
