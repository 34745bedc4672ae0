/*
 * Dispatches the choice made in a check-in row's action menu by item index. Index 0 follows the
 * row's author, 1 opens the author's message detail screen, and 2 and 3 submit a "useful" or
 * "useless" rating. Items 0, 2 and 3 each build a TaskRunner with a worker, a success callback and
 * an error callback that all hold this listener. Through it they reach the row item, the userName
 * field, the row index and, via owner, the activity and its dataHandler.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.task.TaskRunner;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.user.message.UserMessageDetailActivity;

class CheckInItemDialogClickListener implements DialogInterface.OnClickListener{
	
	final CheckInItemClickListener owner;
	final ExchangeInfo item;
	/**
	 * Holds whatever the caller passes third; CheckInItemClickListener supplies
	 * AppConfig.signCommentUrl, which the rating tasks forward to submitAdComment.
	 */
	final String userName;
	final int index;
	
	CheckInItemDialogClickListener(CheckInItemClickListener owner, ExchangeInfo item, String userName, int index){
		this.owner = owner;
		this.item = item;
		this.userName = userName;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indices above 3 match no case, so such a choice does nothing.
		switch (which) {
		case 0:
			TaskRunner taskRunner = new TaskRunner(owner.activity);
			// Only the follow task sets a progress message; the two rating runners below start
			// without one.
			taskRunner.setMessage("\u5173\u6ce8\u4e2d,\u8bf7\u7a0d\u7b49...");
			taskRunner.setWorker(new FollowUserTask(this));
			taskRunner.setSuccessListener(new FollowUserSuccessCallback(this));
			taskRunner.setErrorListener(new FollowUserErrorCallback(this));
			taskRunner.execute();
			break;
		case 1:
			// 查看签到个人主页
			Intent intent=new Intent();  
			intent.setClass(owner.activity.context, UserMessageDetailActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("fromUser", item.getUserName());
			owner.activity.startActivity(intent);
			break;
		case 2:
			TaskRunner taskRunner1 = new TaskRunner(owner.activity);
			taskRunner1.setWorker(new UsefulTask(this));
			taskRunner1.setSuccessListener(new UsefulSuccessCallback(this));
			taskRunner1.setErrorListener(new UsefulErrorCallback(this));
			taskRunner1.execute();
			break;
		case 3:
			TaskRunner taskRunner2 = new TaskRunner(owner.activity);
			taskRunner2.setWorker(new UselessTask(this));
			taskRunner2.setSuccessListener(new UselessSuccessCallback(this));
			taskRunner2.setErrorListener(new UselessErrorCallback(this));
			taskRunner2.execute();
			break;
		}
			
	}

}
