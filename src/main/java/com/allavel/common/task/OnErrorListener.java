package com.allavel.common.task;

import android.content.Context;
import android.os.Message;

/**
 * Called on the handler's thread when the worker's doInBackground throws.
 */
public abstract class OnErrorListener{
	/**
	 * 异常回调方法
	 * @param context    应用的上下文
	 * @param exception  执行工作对象出现的异常
	 * @param msg        包含运行情况信息的消息
	 */
	public abstract void onError(Context context, Exception exception, Message msg);
}
