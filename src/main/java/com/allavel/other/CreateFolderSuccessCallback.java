/*
 * Turns the result code from CreateFolderTask into feedback, where each handled code posts its own
 * message through sendToHandler. Code 0 also sends the subdirectory list of the new path to the
 * dialog's handler and moves currentDir there. Codes other than 0, 1, 2 and -1 produce nothing.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.StringUtils3;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class  CreateFolderSuccessCallback extends OnSuccessListener{

	final CreateFolderDialogClickListener owner;
	
	CreateFolderSuccessCallback(CreateFolderDialogClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		String newPath = StringUtils3.orDefault(result.get("newPath"), "");
		int res = StringUtils3.toInt(result.get("result"), 0);
		switch(res){
		case 0:
			owner.owner.sendToHandler("\u521b\u5efa\u6210\u529f");
			// The message carries listSubdirs(newPath) as obj with what 0, to be shown by the
			// dialog's handler.
			Message message = Message.obtain(owner.owner.handler);
			message.obj = owner.owner.listSubdirs(newPath);
			message.what = 0;
			message.sendToTarget();
			// currentDir now points at the new folder, so a later set-download-directory press
			// applies to it.
			owner.owner.currentDir = newPath;
			break;
		case 1:
			owner.owner.sendToHandler("\u521b\u5efa\u5931\u8d25");
			break;
		case 2:
			owner.owner.sendToHandler("\u6587\u4ef6\u5939\u5df2\u5b58\u5728");
			break;
		case -1:
			owner.owner.sendToHandler("\u672a\u77e5\u9519\u8bef");
			break;
		}
	}
}
