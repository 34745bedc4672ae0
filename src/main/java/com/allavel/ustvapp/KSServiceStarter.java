/*
 * Runnable that gives MyKSActivity a new KSServiceConnection and then asks the activity to bind
 * the download service.
 */
package com.allavel.ustvapp;

class KSServiceStarter implements Runnable {
   final MyKSActivity activity;

   KSServiceStarter(MyKSActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      try {
         // The connection is set before bindDownloadService is called, and any exception in either
         // step is printed and swallowed.
         activity.serviceConnection = new KSServiceConnection(this);
         activity.bindDownloadService();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
