/*
 * Closes the compose dialog when its cancel button is clicked. The null check means a listener
 * built with no dialog does nothing.
 */
package com.allavel.shareclass;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
  final RecommendDialogTask runnable;
  final Dialog dialog;
	DialogDismissListener(RecommendDialogTask runnable,Dialog dialog) {
		this.runnable = runnable;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null ) {
			dialog.dismiss();
		}
	}
	
	
}
