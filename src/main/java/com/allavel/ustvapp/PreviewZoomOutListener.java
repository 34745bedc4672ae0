/*
 * Each click lowers the preview activity's zoom model by 0.25 and then notifies the model's
 * observers. For example, a zoom of 1.0 becomes 0.75.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.view.View.OnClickListener;

class PreviewZoomOutListener implements OnClickListener {
	final PreviewImageActivity activity;
	PreviewZoomOutListener(PreviewImageActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        float f = activity.zoomModel.getZoom();
        f -= 0.25F;
        activity.zoomModel.setZoom(f);
        activity.zoomModel.notifyObservers();
    }
}
