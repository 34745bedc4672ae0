package com.allavel.common.task;

import org.json.JSONArray;

/**
 * Handles the reply of an AsyncTaskRunner; runs on the worker thread.
 */
public interface TaskAction {
	void myTask(JSONArray myActionInfoJSONArray);
}
