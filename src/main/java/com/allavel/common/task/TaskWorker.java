package com.allavel.common.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class TaskWorker{
	/**
	 * One map per worker. Nothing here clears it, so a reused worker keeps keys from earlier runs.
	 */
	private Map<String, Object> result = new HashMap<String, Object>();
	
	/**
	 * 子类需要重写的方法，该方法执行工作并通过result返回结果
	 * @param context  应用的上下文
	 * @param params   调用execute方法传入的参数
	 * @return 返回运行的情况，0代表成功
	 * @throws Exception  运行出现的异常
	 */
    public abstract int doInBackground(Context context, Map<String, Object> params) throws Exception;
    
    /**
     * 获取工作运行的返回结果
     * @return  工作运行的返回结果
     */
    public Map<String, Object> getResult() {
    	// Returns the live map itself, not a copy.
    	return this.result;
    }
    
    /**
     * 添加一个返回结果指定key值
     * @param key   结果集key值
     * @param value 指定key的结果
     */
    protected void putResult(String key, Object value) {
    	result.put(key, value);
    }
}
