/*
 * Background worker for a follow request. It passes the bound share's username, password and type
 * to UserService.createFriendship with the context it receives.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class AttentionTask extends TaskWorker {
	final AttentionShareClickListener owner;
	final UserService userManager;
	final ShareItem binding;
	
	AttentionTask(AttentionShareClickListener owner,UserService userManager,ShareItem binding) {
		this.owner = owner;
		this.userManager = userManager;
		this.binding = binding;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> result)
			throws Exception {
		userManager.createFriendship(binding.getShareUsername(), 
				binding.getSharePassword(),
				binding.getShareType(), context);
		// The return value is the constant 0. Any exception from createFriendship propagates
		// through the throws clause.
		return 0;
	}
}
