/*
 * Cancel handler for the not-logged-in prompt. It does nothing, so the dialog simply closes.
 */
package com.allavel.shareclass;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener{
	  final ShareHelper helper;

		ShareCancelListener(ShareHelper helper) {
		  this.helper = helper;
		}

		 @Override
		public void onClick(DialogInterface dialog, int which) {
			    	
		}
}
