package com.allavel.other;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Folder list of the download-dir dialog. The ".." header (position 0) moves to the parent
 * folder, any other row into that subfolder; the new folder's subfolders are then listed.
 */
class DirItemClickListener implements AdapterView.OnItemClickListener {

	final PreferenceSettingActivity.DownloadDirDialog owner;

	DirItemClickListener(PreferenceSettingActivity.DownloadDirDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File dir;
		if (position == 0) {
			dir = new File(owner.currentDir).getParentFile();
			// The file system root has no parent; the listing stays as it is.
			if (dir == null)
				return;
		} else {
			dir = new File(owner.currentDir, (String) parent.getItemAtPosition(position));
		}
		// Kept with a trailing slash, as the dialog starts with one.
		owner.currentDir = dir.getAbsolutePath().endsWith("/") ? dir.getAbsolutePath()
				: dir.getAbsolutePath() + "/";
		Message msg = Message.obtain(owner.handler);
		msg.obj = owner.listSubdirs(owner.currentDir);
		msg.what = 0;
		msg.sendToTarget();
	}
}
