/*
 * Negative-button handler for the decode-switch dialog. Its click does nothing, so pressing it
 * only closes the dialog.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
		final HardDecodeDialogListener parent;
		
		CancelClickListener(HardDecodeDialogListener ref)
		{
			parent = ref;
		}

		public void onClick(DialogInterface dialog, int which){
			
		}

}
