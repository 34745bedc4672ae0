/*
 * Success callback for the blog forward task. After a short toast it hides the send layout and
 * shows the done layout. It then wires the share and not-share text views to follow-up listeners.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;

class BlogForwardSuccessCallback extends OnSuccessListener {
	final BlogForwardClickListener owner;
	
	BlogForwardSuccessCallback(BlogForwardClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String,Object> map, Message msg) {
		
		Toast.makeText(context,owner.activity.getString(R.string.forward_success), Toast.LENGTH_SHORT).show();
		owner.sendLayout.setVisibility(View.GONE);
		owner.doneLayout.setVisibility(View.VISIBLE);
		((TextView)owner.activity.findViewById(R.id.isshare)).setOnClickListener(new ForwardShareClickListener(this));
		((TextView)owner.activity.findViewById(R.id.notshare)).setOnClickListener(new ForwardDoneClickListener(this));
	}
	
}
