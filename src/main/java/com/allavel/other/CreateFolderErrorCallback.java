/*
 * When folder creation throws, this posts, through the owning DownloadDirDialog's sendToHandler,
 * the same fixed message the success callback sends for result 1.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class CreateFolderErrorCallback extends OnErrorListener{
	
	final CreateFolderDialogClickListener owner;
	
	CreateFolderErrorCallback(CreateFolderDialogClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onError(Context context, Exception e, Message msg) {
		owner.owner.sendToHandler("\u521b\u5efa\u5931\u8d25");
	}

}
