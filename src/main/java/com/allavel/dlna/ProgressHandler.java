/*
 * Controller message handler: message 1 hides the controls; message 2 refreshes status, pause
 * button and progress, then starts a thread that queues the next message 2, repeating.
 */
package com.allavel.dlna;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final DlnaMediaController controller;
	
	ProgressHandler(DlnaMediaController controller) { super(); this.controller = controller; }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				controller.hide();
				break;
			case 2:
				
				if (controller.mediaPlayer.getDlnaService().getPlaylistSize() == 0) {
					controller.statusView.setText("");
				} else if (controller.mediaPlayer.getDlnaService().getPlayIndex() >= 0){
					// Shows the 1-based index over the playlist size, so index 2 of 5 reads as
					// item 3 of 5; an empty list or a negative index clears the text.
					controller.statusView.setText("第"+(controller.mediaPlayer.getDlnaService().getPlayIndex()+1)+
							"节/"+"共"+(controller.mediaPlayer.getDlnaService().getPlaylistSize())+"节");
				} else {
					controller.statusView.setText("");
				}
				
				controller.updatePauseButton();

				controller.updateProgress();			
			
				new ProgressUpdateThread(this).start();
				break;
		}
	}
}
