/*
 * Updates the DownloadDirDialog from queued messages. MSG_LOAD_LIST installs a DirAdapter over the
 * directory names in msg.obj and refreshes the header showing currentDir with its available space.
 * MSG_SHOW_PATH shows msg.obj as a short toast.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.StorageUtils;

import java.util.List;

class DownloadDirHandler extends Handler{
	
	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	DownloadDirHandler(PreferenceSettingActivity.DownloadDirDialog owner){
		// The no-argument Handler constructor binds to the looper of the thread creating it, so
		// messages are handled there.
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case PreferenceSettingActivity.DownloadDirDialog.MSG_LOAD_LIST:
			// Any failure while building the list, such as a bad cast or a missing view, is
			// printed and the message is dropped.
			try{
				@SuppressWarnings("unchecked")
				List<String> items = (List<String>)msg.obj;
				ArrayAdapter adapter = owner.new DirAdapter(
						owner.context, AppResources.LayoutResources.download_dirlist_dialog_row, items);
				ListView downloaddirlistview = (ListView)  owner.findViewById(AppResources.IdResources.downloadDir_dialog_listview);
				downloaddirlistview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				TextView currentDirTv = (TextView) owner.findViewById(AppResources.IdResources.downloadDir_dialog_tv);
				if(currentDirTv != null){
					// The header is refreshed from currentDir at handling time, so it reflects
					// whatever path the dialog holds by then.
					currentDirTv.setText(owner.currentDir + "(可用:" + StorageUtils.formatAvailableSize(owner.currentDir) + ")");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case PreferenceSettingActivity.DownloadDirDialog.MSG_SHOW_PATH:
			String text = (String)msg.obj;
			Toast.makeText(owner.activity.getApplication(), text, Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}

}
