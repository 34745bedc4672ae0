/*
 * Opens BlogForwardActivity with the extras a row's forward button supplies and walks its two
 * outcomes after a forward succeeds: sharing the text through a chooser, or declining. Both
 * outcomes finish the screen, and a successful forward swaps the list layout for the share choice.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlogForwardActivityTest {

	/** As a row's forward button opens it. */
	BlogForwardActivity forward() {
		// The extras carry the post text, its id and author; the screen shows the text as
		// "@author: text".
		return Robolectric.buildActivity(BlogForwardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BlogForwardActivity.class)
						.putExtra("blogcontent", "《深海救援》今日起可离线下载。").putExtra("content_id", "3560003")
						.putExtra("username", "ustvapp_official")).setup().get();
	}

	@Test
	public void aForwardedPostAsksWhetherToShareIt() throws Exception {
		BlogForwardActivity forward = forward();
		assertEquals("@ustvapp_official: 《深海救援》今日起可离线下载。",
				((TextView) forward.findViewById(R.id.tvMicroblog)).getText().toString());
		((EditText) forward.findViewById(R.id.etForward)).setText("周末一起看");
		// The forward runs in the background, and the success toast marks its end.
		forward.findViewById(R.id.forwardbtn).performClick();

		waitUntil(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, forward.findViewById(R.id.layoutlist).getVisibility());
		assertEquals(View.VISIBLE, forward.findViewById(R.id.share_linear).getVisibility());

		forward.findViewById(R.id.isshare).performClick();
		// The started activity is a chooser wrapping the share intent, so the real intent is read
		// from EXTRA_INTENT; its text begins with the typed comment followed by the author
		// mention.
		Intent share = shadowOf(forward).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("周末一起看 @ustvapp_official"));
		assertTrue(forward.isFinishing());
	}

	@Test
	public void notSharingClosesTheScreen() throws Exception {
		BlogForwardActivity forward = forward();
		forward.findViewById(R.id.forwardbtn).performClick();
		// The forward succeeds without a comment; waiting for the share layout avoids clicking a
		// hidden button.
		waitUntil(() -> forward.findViewById(R.id.share_linear).getVisibility() == View.VISIBLE);
		forward.findViewById(R.id.notshare).performClick();
		assertTrue(forward.isFinishing());
	}
}
