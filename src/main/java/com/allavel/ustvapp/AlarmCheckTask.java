package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class AlarmCheckTask extends TaskWorker{

	final AlarmReceiver receiver;
	
	AlarmCheckTask(final AlarmReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public int doInBackground(final Context context,
			Map<String, Object> userInfo) throws Exception {
		String result = null;
		// Polls once a minute, up to 3600 times (about 60 hours), and stops at the first non-null
		// reply. A failed try also waits a minute before the next one. "result" stays null
		// if no reply ever arrives.
		for (int i = 0; i < 3600; ++i) {
			try {
				result = receiver.fetchUserNotify();
				if (result != null)
					break;
			} catch (Exception e) {
			}
			Thread.sleep(60000L); // sleep 1 minute
		}

		putResult("result", result);

		return 0;
	}

}
