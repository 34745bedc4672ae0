package com.allavel.common.task;

/**
 * What an AsyncTaskRunner asks for: the url to read and the waiting message, or null for none.
 */
public interface TaskParams {
	String getDlgMsgInfo();

	String getUrl();
}
