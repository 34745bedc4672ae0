/*
 * Robolectric tests of the picture preview opened from a microblog row, which reads the picture
 * address from the "original_pic" extra. One test loads a served poster and steps the zoom
 * controls; the other uses a missing address and expects the network message with no bitmap.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

	/** As a microblog row's picture opens it. */
	PreviewImageActivity preview(String url) {
		// The address goes in a Bundle under "original_pic", the key the preview reads.
		Bundle bundle = new Bundle();
		bundle.putString("original_pic", url);
		return Robolectric.buildActivity(PreviewImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class).putExtras(bundle)).setup().get();
	}

	@Test
	public void thePictureIsLoadedAndZoomedInSteps() throws Exception {
		PreviewImageActivity preview = preview("http://w.tvportal.example/images/poster/1001.png");
		// The bitmap arrives in the background; once it is there the progress bar is hidden and
		// the zoom starts at 1.
		waitUntil(() -> preview.bitmap != null);
		assertEquals(View.GONE, preview.progressBar.getVisibility());
		assertEquals(1f, preview.zoomModel.getZoom(), 0.001f);

		ZoomControls controls = (ZoomControls) preview.findViewById(R.id.zoomCtrl);
		// the zoom-out button comes first, then zoom-in
		controls.getChildAt(1).performClick();
		controls.getChildAt(1).performClick();
		controls.getChildAt(0).performClick();
		// Two steps in and one out leave one net step, taking the zoom from 1 to 1.25.
		assertEquals(1.25f, preview.zoomModel.getZoom(), 0.001f);
	}

	@Test
	public void aPictureThatCannotBeLoadedShowsTheNetworkMessage() throws Exception {
		PreviewImageActivity preview = preview("http://w.tvportal.example/missing/1001.png");
		// A failed load also hides the progress bar, so that marks the end of the attempt.
		waitUntil(() -> preview.progressBar.getVisibility() == View.GONE);
		assertNull(preview.bitmap);
		assertEquals("网络有问题，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
