/*
 * Creates the folder named in the dialog's EditText beneath currentDir, then reports a result code
 * and the new path for CreateFolderSuccessCallback.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.io.File;
import java.util.Map;

class CreateFolderTask extends TaskWorker{
	
	final CreateFolderDialogClickListener owner;
	
	CreateFolderTask(CreateFolderDialogClickListener owner){
		this.owner = owner;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		int res = 1; // 0:创建成功  1：创建失败 2：文件夹已存在  -1:未知错误
		// Example: currentDir "/sdcard/dl" and the name " movies " give "/sdcard/dl/movies".
		String newPath = owner.owner.currentDir + "/" + owner.editText.getText().toString().trim();
		File file = new File(newPath);
		// An existing path, even a regular file, gives code 2; a failed mkdirs keeps the initial
		// 1.
		if(file.exists()){
			res = 2;
		} else if(file.mkdirs() && file.exists()){
			res = 0;
		}
		putResult("result", res);
		putResult("newPath", newPath);
		return 0;
	}

}
