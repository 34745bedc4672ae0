/*
 * Handler for a failed task, running on the thread that created the runner. It closes the loading
 * dialog if a message caused one to be shown. It then passes the exception from msg.obj to the
 * error listener, giving the context only when it is an Activity and null otherwise. Exceptions
 * thrown by the listener are printed and dropped.
 */
package com.allavel.common.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class ErrorHandler extends Handler {
    final TaskRunner runner;

    ErrorHandler(TaskRunner runner) {
        super();
        this.runner = runner;
    }

    public void handleMessage(Message msg) {
         if(runner.message != null && runner.loadingDialog != null) {
        	 runner.loadingDialog.dismiss();
         }
 	
         Exception exception = (Exception) msg.obj;
         if(runner.errorListener != null) {
	         try {
	        	 Activity activity = null;
	        	 if(runner.context instanceof Activity)
	        		 activity = (Activity)runner.context;
	        	 runner.errorListener.onError(activity, exception, msg);
	         } catch (Exception e) {
	      			e.printStackTrace();
	         }   
	         super.handleMessage(msg);
         }
    }
}
