/*
 * Stand-in for the ad SDK's task scheduler: registered tasks run on one background thread.
 */
package com.jallatix.android;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class JallaTixTaskModule {
	private static JallaTixTaskModule instance;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "JallaTixTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized JallaTixTaskModule getInstance() {
		if (instance == null) {
			instance = new JallaTixTaskModule();
		}
		return instance;
	}

	public void registerJallaTixTask(final JallaTixTask task) {
		Runnable guarded = new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					JallaTixLog.e(task.getClass(), "task failed: " + e);
				}
			}
		};
		if (task.isRate && task.periodTime > 0) {
			executor.scheduleAtFixedRate(guarded, task.delayTime, task.periodTime, TimeUnit.SECONDS);
		} else {
			executor.schedule(guarded, task.delayTime, TimeUnit.SECONDS);
		}
	}
}
