/*
 * Opens a confirmation dialog on activity.activity before unfollowing. Confirming runs
 * FriendDetailUnfollowConfirmClickListener, and cancelling does nothing. The activity field is
 * package-visible so the confirm listener can reach it.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

class FriendDetailUnfollowClickListener implements View.OnClickListener {
	
	final FriendDetailActivity activity;

	FriendDetailUnfollowClickListener(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity.activity).setMessage("你确定要取消关注吗？")
		.setPositiveButton("确定", new FriendDetailUnfollowConfirmClickListener(this))
		.setNegativeButton("取消", new FriendDetailUnfollowCancelClickListener(this)).show();
	}

}
