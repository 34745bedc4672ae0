/*
 * Thread that runs the runner's worker with the context (null unless it is an Activity) and the
 * runner's params. It then posts one message: the result map and status go to the success handler,
 * or the thrown exception goes to the error handler. It does nothing if a later execute has
 * replaced the runner's thread id.
 */
package com.allavel.common.task;

import android.app.Activity;
import android.os.Message;

import java.util.Map;

class WorkerThread extends Thread {
    final TaskRunner runner;

    WorkerThread(TaskRunner runner) {
        super();
        this.runner = runner;
    }

    public void run() {
        if (runner.threadId == this.getId()) {
        	Map<String, Object> result;
        	int status = 0;
            try {
            	Activity activity = null;
            	if(runner.context instanceof Activity)
            		activity = (Activity)runner.context;
            	status = runner.worker.doInBackground(activity, runner.params);
                result = runner.worker.getResult();
            } catch (Exception e) {
            	e.printStackTrace();
                Message msg = Message.obtain(runner.errorHandler);
                msg.obj = e;
                // If doInBackground threw, status is still 0 here, because the assignment never
                // completed.
                msg.what = status;
                msg.sendToTarget();
                return;
            }
            Message msg = Message.obtain(runner.successHandler);
            msg.obj = result;
            msg.what = status;
            msg.sendToTarget();
        }
    }
}
