/*
 * Checks TaskRunner, which runs a TaskWorker's doInBackground with the params set by putParam and
 * hands the outcome to listeners on the main looper. The worker's return value arrives as
 * Message.what and what it stored with putResult as the result map, with the activity as context.
 * An exception from the worker reaches only the error listener, with what 0, and a runner without
 * a success listener never starts its worker. The calls list records every listener call so the
 * tests can check them in order.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.common.task.TaskRunner;
import com.allavel.common.task.TaskWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

	final List<Object> calls = new ArrayList<Object>();

	/**
	 * Records the message code with the answer, then the context, as two separate entries so each
	 * can be checked.
	 */
	final OnSuccessListener success = new OnSuccessListener() {
		@Override
		public void onSuccess(Context context, Map<String, Object> result, Message msg) {
			calls.add("success " + msg.what + " " + result.get("answer"));
			calls.add(context);
		}
	};

	final OnErrorListener error = new OnErrorListener() {
		@Override
		public void onError(Context context, Exception exception, Message msg) {
			calls.add("error " + msg.what + " " + exception.getMessage());
		}
	};

	/**
	 * Polls up to 200 times at 10 ms, about two seconds, idling the main looper after each sleep
	 * so posted listener calls get delivered; it stops as soon as one call is recorded.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 200 && calls.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void workerResultReachesTheSuccessListenerOnTheActivity() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TaskRunner runner = new TaskRunner(activity);
		runner.putParam("question", "6x7");
		runner.setWorker(new TaskWorker() {
			@Override
			public int doInBackground(Context context, Map<String, Object> params) {
				// Gives 42 only if the param reached the worker, so the result shows that
				// putParam's value was passed through.
				putResult("answer", params.get("question").equals("6x7") ? 42 : 0);
				return 3;
			}
		});
		runner.setSuccessListener(success);
		runner.setErrorListener(error);
		runner.setMessage("加载中");
		runner.execute();
		await();

		assertEquals("success 3 42", calls.get(0));
		assertSame(activity, calls.get(1));
	}

	@Test
	public void exceptionReachesTheErrorListenerOnly() throws Exception {
		TaskRunner runner = new TaskRunner(Robolectric.buildActivity(Activity.class).setup().get());
		runner.setWorker(new TaskWorker() {
			@Override
			public int doInBackground(Context context, Map<String, Object> params) throws Exception {
				throw new Exception("断网");
			}
		});
		runner.setSuccessListener(success);
		runner.setErrorListener(error);
		runner.execute();
		await();

		assertEquals(1, calls.size());
		// The worker never returned a code, and the message carries what 0.
		assertEquals("error 0 断网", calls.get(0));
	}

	@Test
	public void withoutSuccessListenerNothingRuns() throws Exception {
		final boolean[] ran = { false };
		TaskRunner runner = new TaskRunner(Robolectric.buildActivity(Activity.class).setup().get());
		runner.setWorker(new TaskWorker() {
			@Override
			public int doInBackground(Context context, Map<String, Object> params) {
				ran[0] = true;
				return 0;
			}
		});
		runner.setErrorListener(error);
		runner.execute();
		// With no listener there is nothing to wait for, so a fixed 50 ms sleep and one looper
		// idle come before checking that the worker never ran.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ran[0]);
	}
}
