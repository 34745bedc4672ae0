/*
 * Turns a server reply into user feedback on the UI thread. msg.obj carries the reply string and
 * msg.what picks the action: 0 reports a follow result, and 2 and 3 report an up or down vote on
 * the comment at list position msg.arg1. When a vote succeeds, the handler raises that comment's
 * counter, writes it back through the activity's static adapter and redraws the list. A reply of
 * "repeat", or any other reply, only shows a toast through CheckInMethods.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.exchange.info.ExchangeInfo;

//Simple Message handler
class CheckInHandler2 extends Handler {	
	
	CheckInMethods methods = CheckInMethods.getInstance();
	
	final CheckInActivity activity;
	
	CheckInHandler2(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a non-null String, because each branch below calls trim on it.
		String resultCode = (String) msg.obj;
		int pos = msg.arg1;
		// Message codes other than 0, 2 and 3 fall through with no effect.
		switch (msg.what) {
		case 0:
			if("ok".equalsIgnoreCase(resultCode.trim())){
				Toast.makeText(activity.context, "关注成功", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(activity.context, "关注失败", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case 2:
			if("ok".equalsIgnoreCase(resultCode.trim())){
				methods.showResultToast(methods.VOTE_UP_OK, activity.context);
				
				// Reloads the adapter that is attached to the list into the static field before it
				// is used, so the update reaches the rows being shown.
				CheckInActivity.adapter =(CheckInActivity.CommentAdapter)activity .getListAdapter();
				
				ExchangeInfo currComment = CheckInActivity.adapter.getComment(pos);
				// For example, a usefulCount of 4 becomes 5, replaceComment stores it at the same
				// position and notifyDataSetChanged redraws the row.
				currComment.setUsefulCount(currComment.getUsefulCount()+1);
				CheckInActivity.adapter.replaceComment(pos, currComment);
				CheckInActivity.adapter.notifyDataSetChanged();
			}else {
				if("repeat".equalsIgnoreCase(resultCode.trim())){
					methods.showResultToast(methods.VOTE_ALREADY_DONE, activity.context);
				}else{
    				methods.showResultToast(methods.VOTE_UP_FAILED, activity.context);
				}
			}
			break;
		case 3:
			if("ok".equalsIgnoreCase(resultCode.trim())){
				methods.showResultToast(methods.VOTE_UP_OK, activity.context);
				
				CheckInActivity.adapter =(CheckInActivity.CommentAdapter)activity .getListAdapter();
				
				ExchangeInfo currComment = CheckInActivity.adapter.getComment(pos);
				currComment.setUselessCount(currComment.getUselessCount()+1);
				CheckInActivity.adapter.replaceComment(pos, currComment);
				CheckInActivity.adapter.notifyDataSetChanged();

			}else {
				// Any reply other than ok or repeat, such as an empty body, gets the failure
				// toast.
				if("repeat".equalsIgnoreCase(resultCode.trim())){
					methods.showResultToast(methods.VOTE_ALREADY_DONE, activity.context);
				}else{
    				methods.showResultToast(methods.VOTE_UP_FAILED, activity.context);
				}
			}
			break;
		}
	}

}
