/*
 * Tests how the landing-page slot handles message 1006. A handler on the main looper passes each
 * message to the slot, and a callback records finish or error on the shared ends list in call
 * order. One action points LpgCache at a cached page whose only resource is a local file and
 * finishes, while an action without LpgCache ends in an error.
 */
package com.jallatix.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slots' rules, each slot on a handler that hands it the messages of its code. */
@RunWith(RobolectricTestRunner.class)
public class JallaTixSlotTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the callback and the assertion; the order of entries follows the order in which
	 * the actions end.
	 */
	private final List<String> ends = new ArrayList<String>();
	private final IJallaTixActionCallback callback = new IJallaTixActionCallback() {
		public void onJallaTixActionFinish(JallaTixAction action) {
			ends.add("finish");
		}

		public void onJallaTixActionError(JallaTixAction action) {
			ends.add("error");
		}
	};

	/**
	 * The one-element array lets the handler exist before the slot it dispatches to, since the
	 * slot is built with that handler and stored into slot[0] afterwards.
	 */
	private static Handler slotHandler(final JallaTixSlot[] slot) {
		return new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				slot[0].processMessage(msg);
			}
		};
	}

	private void send(Handler handler, int code, JallaTixAction action) {
		// The callback is attached to each action before queuing; nothing is processed until the
		// main looper is idled.
		action.callback = callback;
		Message msg = handler.obtainMessage(code);
		msg.obj = action;
		msg.sendToTarget();
	}

	@Test
	public void landingPageWithoutRemoteResourcesFinishesAtOnceAndOneWithoutCacheFails() {
		JallaTixSlot[] slot = new JallaTixSlot[1];
		Handler handler = slotHandler(slot);
		slot[0] = new JallaTixAdLPGSlot(handler);
		File page = new File(context.getCacheDir(), "Cache/local.html");
		JallaTixFileUtility.writeStringToFile(page, "<html><img src=\"file:///sdcard/a.png\"/></html>");
		ArrayList<String> files = new ArrayList<String>();
		files.add("file://" + page.getAbsolutePath());
		JallaTixAction action = new JallaTixAction();
		action.params.putStringArrayList("LpgCache", files);
		send(handler, 1006, action);
		// This action carries no LpgCache list.
		send(handler, 1006, new JallaTixAction());
		shadowOf(getMainLooper()).idle();

		// Finish comes first and error second, matching the order in which the messages were sent.
		assertEquals("[finish, error]", ends.toString());
	}
}
