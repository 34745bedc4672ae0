/*
 * On completion, sets both the current and the target state of the Vitamio view to 5. It then
 * hides the controller and forwards the event to the view's completion listener.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;


class VitamioCompletionListener implements MediaPlayer.OnCompletionListener{

	final VitamioVideoView view;
	
	VitamioCompletionListener(VitamioVideoView view) {
		this.view = view;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        view.targetState = 5;
    	
        if (view.mediaController != null) view.mediaController.hide();
        if (view.completionListener != null) view.completionListener.onCompletion(view.mediaPlayer);
    }

}
