/*
 * Receives the worker's result map on the thread that created the runner. It closes the loading
 * dialog if a message caused one to be shown, then hands the map to the success listener, passing
 * the context only when it is an Activity and null otherwise. Listener exceptions are printed. The
 * listener is skipped when no worker is set.
 */
package com.allavel.common.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

class SuccessHandler extends Handler {
    final TaskRunner runner;

    SuccessHandler(TaskRunner runner) {
        super();
        this.runner = runner;
    }

    @SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
         if(runner.message != null && runner.loadingDialog != null) {
        	 runner.loadingDialog.dismiss();
         }
    	
         Map<String, Object> result = (Map<String, Object>) msg.obj;
         if(runner.successListener != null && runner.worker != null) {
	         try {
	        	 Activity activity = null;
	        	 if(runner.context instanceof Activity)
	        		 activity = (Activity)runner.context;
	        	 runner.successListener.onSuccess(activity, result, msg);
	         } catch (Exception e) {
	      			e.printStackTrace();
	         }   
	         super.handleMessage(msg);
         }

    }
}
