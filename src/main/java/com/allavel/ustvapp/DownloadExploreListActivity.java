/*
 * Screen listing the files of one download task, each row showing the file name and its size read
 * from disk. The paths come from the intent's filenames list and are copied into files, which
 * backs the adapter. Tapping a row builds file URIs and starts SoftVideoPlayerActivity with
 * isOnline false. playFrom reads the continuous-play preference at tap time, not the checkbox
 * state; the checkbox only starts out showing that preference.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the chapter files of one download task (extras "filenames" and "taskDownloadDir")
 * with their sizes. A tap plays the file, and with continuous play on the files after it too.
 */
public class DownloadExploreListActivity extends Activity {

	Context context;

	ArrayList<String> files = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_explore_list_activity);
		context = this;

		Intent intent = getIntent();
		ArrayList<String> names = intent.getStringArrayListExtra("filenames");
		// Without the extra the list stays empty and no row can be tapped.
		if (names != null) {
			files.addAll(names);
		}

		TextView dirView = (TextView) findViewById(R.id.mediaFileDir);
		dirView.setText(intent.getStringExtra("taskDownloadDir"));

		CheckBox continuePlay = (CheckBox) findViewById(R.id.continuePlay_checkbox);
		continuePlay.setChecked(PreferenceUtil.isContinuePlay(getApplication()));
		continuePlay.setOnCheckedChangeListener(new DownloadExploreCheckedListener(this));

		((Button) findViewById(R.id.logout_back_button)).setOnClickListener(new DownloadExploreBackListener(this));
		((Button) findViewById(R.id.btngohome)).setOnClickListener(new DownloadExploreOpenAppListener(this));

		ListView list = (ListView) findViewById(R.id.fileList);
		list.setAdapter(new FileAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playFrom(position);
			}
		});
	}

	/** Plays the file at position, followed by the later ones when continuous play is on. */
	void playFrom(int position) {
		ArrayList<String> urls = new ArrayList<String>();
		// With continuous play the playlist runs from the tapped file to the last one; otherwise
		// it holds only that file. For example, with 5 files a tap at 2 gives indexes 2 to 4, or
		// just 2.
		int end = PreferenceUtil.isContinuePlay(getApplication()) ? files.size() : position + 1;
		for (int i = position; i < end; i++) {
			urls.add(Uri.fromFile(new File(files.get(i))).toString());
		}
		Intent intent = new Intent(this, SoftVideoPlayerActivity.class);
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("isOnline", false);
		// The player title is the tapped file's name without its directory, even when later files
		// follow.
		intent.putExtra("assetName", new File(files.get(position)).getName());
		startActivity(intent);
	}

	class FileAdapter extends ArrayAdapter<String> {
		FileAdapter() {
			super(DownloadExploreListActivity.this, R.layout.download_explore_row, files);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.download_explore_row, null);
			}
			File file = new File(getItem(position));
			((TextView) v.findViewById(R.id.filename)).setText(file.getName());
			((TextView) v.findViewById(R.id.statustext)).setText(StorageUtils.formatSize(file.length()));
			return v;
		}
	}
}
