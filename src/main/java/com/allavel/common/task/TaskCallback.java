package com.allavel.common.task;

import org.json.JSONArray;

/**
 * Called on the UI thread when an AsyncTaskRunner is done; the array is null when the request or
 * the parse failed.
 */
public interface TaskCallback {
	void afterExecute(JSONArray myActionInfoJSONArray);
}
