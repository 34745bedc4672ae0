package com.allavel.common.task;

import android.content.Context;
import android.os.Message;

import java.util.Map;

/**
 * Called on the handler's thread with the worker's result map once doInBackground returns.
 */
public abstract class OnSuccessListener{
	/**
	 * 成功回调方法
	 * @param context  应用的上下文
	 * @param result   工作类设置的返回结果
	 * @param msg      包含运行情况信息的消息
	 */
	public abstract void onSuccess(Context context, Map<String, Object> result, Message msg);
}
