/*
 * Background worker that posts the forward text to each bound share account whose share type is 1.
 * The service for every other account is still looked up, but nothing is submitted to it.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

class BlogForwardTask extends TaskWorker {
	final BlogForwardClickListener owner;
	
	BlogForwardTask(BlogForwardClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int doInBackground(Context context, Map<String,Object> map)
	throws Exception {
		
		int result = 0;
		String bodyText = owner.text.getText().toString();
		// Empty input falls back to a fixed default text. Input over 140 characters is cut, so 200
		// characters keep only the first 140.
		if (bodyText.length() == 0) {
			bodyText = "转发微博。";
		} else if (bodyText.length()>140) {
			bodyText = bodyText.substring(0, 140);
		}
		ShareServiceFactory sharefactory = ShareServiceFactory.getInstance();
		ArrayList<ShareItem> shareItems = UserService.getInstance().getBoundShares();
		if((shareItems == null)||(shareItems.size()==0)) {
			result = 0;
		} else {
			Iterator<ShareItem> shareIterator = shareItems.iterator();
			while (shareIterator.hasNext()) {
				ShareItem	shareItem = shareIterator.next();
				AbstractShareService sharemanager = sharefactory.getShareService(shareItem.getShareType());
				if (shareItem.getShareType() == 1) {
					sharemanager.submitShare(bodyText, 
						shareItem.getShareUsername(), shareItem.getSharePassword(), owner.shareTarget,3);
				}
			}
		
		}
		// The result is 0 on every path, including when no accounts are bound.
		return result;
	}
}
