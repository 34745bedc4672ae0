/*
 * Runs a TaskWorker on a new thread and delivers the outcome to success or error listeners through
 * two handlers created along with the runner. Callbacks therefore arrive on the thread that
 * constructed it, which needs a Looper. Callers set a worker and a success listener, and
 * optionally an error listener, a dialog message and params, before calling execute. If a message
 * is set and the context is an Activity, a loading dialog stays up until a handler dismisses it.
 */
package com.allavel.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.allavel.common.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class TaskRunner {
    OnSuccessListener successListener;
    
    OnErrorListener errorListener;

    TaskWorker worker;
    
    LoadingDialog loadingDialog;
    
    Context context;
    
    String message;

    /**
     * Id of the thread started by the latest execute. A WorkerThread runs its worker only while
     * its own id still matches.
     */
    long threadId = -1;

    Map<String, Object> params = new HashMap<String, Object>();    

    Handler errorHandler = new ErrorHandler(this);
    
    Handler successHandler = new SuccessHandler(this);

    public TaskRunner(Context context) {
        this.context = context;
    }

    /**
     * 执行异步任务。
     */
    public void execute() {
    	// Without a worker or a success listener, execute returns early and no thread starts.
    	if(successListener == null || worker == null)
    		return;
    	
    	if(message != null && context instanceof Activity) {
    		Activity activity = (Activity)context; 
    		loadingDialog = new LoadingDialog(message, activity);
    		loadingDialog.show(); 
    	}

        Thread thread = new WorkerThread(this);
        // The id is recorded before start so the new thread can compare against it as soon as run
        // begins.
        threadId = thread.getId();
        thread.start();
    }
    
    /**
     * 设置成功回调监听对象。
     * @param succListener 成功回调监听对象
     */
    public void setSuccessListener(OnSuccessListener succListener) {
    	// A null argument is ignored, so a listener that is already set cannot be cleared through
    	// this setter.
    	if(succListener != null){
    		this.successListener = succListener;
    	}
    }
    
    /**
     * 设置异常回调监听对象。
     * @param errListener 异常回调监听对象
     */
    public void setErrorListener(OnErrorListener errListener) {
    	if(errListener != null){
    		this.errorListener = errListener;
    	}
    }    
    
    /**
     * 设置工作类，工作类是运行业务逻辑的核心对象
     * @param taskWorker 工作类对象
     */
    public void setWorker(TaskWorker taskWorker) {
    	if(taskWorker != null) {
    		this.worker = taskWorker;
    	}
    }
    
    /**
     * 设置消息，消息会在调用execute方法，进行异步调用运行时，提示给用户
     * @param msg 提示消息
     */
    public void setMessage(String msg) {
    	this.message = msg;
    }
    
    /**
     * 放入工作类运行时需要的参数
     * @param key   参数名
     * @param param 参数值
     */
    public void putParam(String key, Object param) {
    	params.put(key, param);
    }
}
