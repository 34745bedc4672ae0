package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad screen, opened on a landing page the slots cached ("file://" + its cache path). */
@RunWith(RobolectricTestRunner.class)
public class JallaTixActivityTest {

	/**
	 * Robolectric's application context, used for the cache directory and the intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void landingPageOpensTheCachedPageAndCloseFinishes() {
		File page = new File(context.getCacheDir(), "Cache/page.html");
		JallaTixFileUtility.writeStringToFile(page, "<html><body>广告</body></html>");
		String lpg = "file://" + page.getAbsolutePath();
		Intent intent = new Intent(context, JallaTixActivity.class).putExtra("type", "lpg").putExtra("lpg", lpg);
		JallaTixActivity activity = Robolectric.buildActivity(JallaTixActivity.class, intent).setup().get();

		// The web view is the only view set as content, so it is the first child of the content
		// frame.
		JallaTixAdPage webView = (JallaTixAdPage) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(lpg, shadowOf(webView).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(2); // 关闭
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnAnUnfinishedVideoAsksBeforeCancelling() {
		Intent intent = new Intent(context, JallaTixActivity.class).putExtra("type", "vad")
				.putExtra("lpg", new File(context.getCacheDir(), "Cache/ad.mp4").getAbsolutePath())
				.putExtra("pid", "ustvapp_agg").putExtra("adid", "1").putExtra("adgroupid", "2").putExtra("token", "t");
		ActivityController<JallaTixActivity> controller = Robolectric.buildActivity(JallaTixActivity.class, intent).setup();
		JallaTixActivity activity = controller.get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof JallaTixVideoView);

		// Back returns true and opens a confirmation dialog instead of finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消播放?", shadowOf(dialog).getTitle().toString());
		assertFalse(activity.isFinishing());

		// The positive button confirms the cancel; idling the main looper lets the finish go
		// through.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 不再播放
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The activity is torn down through pause, stop and destroy before the test ends.
		controller.pause().stop().destroy();
	}
}
