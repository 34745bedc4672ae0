package com.allavel.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a JSON array from the url of its TaskParams in the background. The action gets the array
 * on the worker thread, only when one was read; the callback then runs on the UI thread.
 */
public class AsyncTaskRunner {
	static final String TAG = "AsyncTaskRunner";

	final Activity activity;
	TaskParams params;
	TaskAction action;
	TaskCallback callback;
	LoadingDialog loadingDialog;

	public AsyncTaskRunner(Activity activity) {
		this.activity = activity;
	}

	public void setParams(TaskParams params) {
		this.params = params;
	}

	public void setAction(TaskAction action) {
		this.action = action;
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Must be called on the UI thread. The waiting dialog shows only when getDlgMsgInfo is not null.
	 */
	public void execute() {
		String message = params.getDlgMsgInfo();
		if (message != null) {
			loadingDialog = new LoadingDialog(message, activity);
			loadingDialog.show();
		}
		new JsonRequestTask(this).execute(params.getUrl());
	}

	static final class JsonRequestTask extends AsyncTask<String, Void, JSONArray> {
		final AsyncTaskRunner runner;

		JsonRequestTask(AsyncTaskRunner runner) {
			this.runner = runner;
		}

		@Override
		protected JSONArray doInBackground(String... urls) {
			JSONArray array = null;
			String reply = HttpClient3.get(urls[0]);
			if (reply != null) {
				try {
					array = new JSONArray(reply.trim());
				} catch (JSONException e) {
					AppLog.logWarn(TAG, "not a JSON array: " + urls[0], e);
				}
			}
			if (array != null) {
				runner.action.myTask(array);
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray array) {
			if (runner.loadingDialog != null) {
				runner.loadingDialog.dismiss();
			}
			runner.callback.afterExecute(array);
		}
	}
}
