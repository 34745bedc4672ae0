/*
 * Refresh button listener: shows the activity's loading indicator first, then asks the activity to
 * load the service tips.
 */
package com.allavel.ustvapp;

import android.view.View;

class DownloadServiceRefreshClickListener implements View.OnClickListener {
 final DownloadServiceActivity activity;

 DownloadServiceRefreshClickListener(DownloadServiceActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onClick(View view) {
  this.activity.showLoading();
  this.activity.loadServiceTips();
 }
}
