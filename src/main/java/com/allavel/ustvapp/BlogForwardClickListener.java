/*
 * Starts a blog forward when the send button is clicked. It holds the text field, share target,
 * blog id and the two layouts, which BlogForwardTask and its callbacks read through their owner
 * field. It runs the task with a progress message saying data is being fetched.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allavel.common.task.TaskRunner;

class BlogForwardClickListener  implements View.OnClickListener {
	final RelativeLayout sendLayout; 
	final LinearLayout doneLayout;
	final EditText text;
	final String shareTarget; 
	final String blogId;
	final BlogForwardActivity activity;
	
	BlogForwardClickListener(BlogForwardActivity activity, EditText text, 
			String strSharetarget,	RelativeLayout sendLayout, LinearLayout doneLayout, String blogid) {
		this.activity = activity;
		this.text = text;
		shareTarget = strSharetarget;
		this.sendLayout = sendLayout;
		this.doneLayout = doneLayout;
		blogId = blogid;
	}

	@Override
	public void onClick(View view) {
		TaskRunner taskrunner = new TaskRunner(activity.context);
		taskrunner.setMessage("正在获取数据...");
		taskrunner.setWorker(new BlogForwardTask(this));
		taskrunner.setSuccessListener(new BlogForwardSuccessCallback(this));
		taskrunner.setErrorListener(new BlogForwardErrorCallback(this));
		// All listeners are set before execute, so the runner has them when the worker finishes.
		taskrunner.execute();
	}
}
