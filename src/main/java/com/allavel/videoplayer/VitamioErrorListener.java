/*
 * On a Vitamio error, sets the current and target states to -1, hides the controller and offers
 * the error to the view's error listener. It always returns true.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;


class VitamioErrorListener implements MediaPlayer.OnErrorListener{

	final VitamioVideoView view;
	
	VitamioErrorListener(VitamioVideoView view) {
		this.view = view;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        view.currentState = -1;
        view.targetState = -1;

        if (view.mediaController != null) view.mediaController.hide();
        if (((view.errorListener != null) && view.errorListener.onError(view.mediaPlayer, framework_err, impl_err))
        		|| view.getWindowToken() == null) {
        }
        return true;
    }
}
