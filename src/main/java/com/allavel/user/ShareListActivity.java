/*
 * Lists the available share targets and shares to the one tapped. onCreate binds the static
 * UserService.shareTypes list to the list view through ShareAdapter. Tapping type 0 opens an SMS
 * composer with the service's extra text. For other types a TaskRunner runs ShareListTask when the
 * type is bound. Otherwise showDialog opens an input dialog, built in onCreateDialog with the
 * share type as its id.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;

import java.util.ArrayList;

public class ShareListActivity extends BaseListActivity {
	private static String TAG = "ShareListActivity";
	Activity activity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources.LayoutResources.sharelist);
		// The returned instance is discarded, and the call runs before shareTypes is read; a null
		// list would make the size call throw.
		UserService.getInstance();
		ArrayList<ShareItem> data = UserService.shareTypes;
		AppLog.logVerbose(TAG, "ShareListActivity=" + data.size());
		this.setListAdapter(new ShareAdapter(this,
				AppResources.LayoutResources.sharerow, data));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ShareItem shareInfo = ((ShareAdapter) getListAdapter())
				.getItem(position);
		
		UserService shareMgr = UserService.getInstance();
		
		// 短信分享
		if (shareInfo.getShareType() == 0) {
			// The message text goes in the sms_body extra, and the SMS MIME type set below directs
			// the intent to a messaging app.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", shareMgr.getExtraInfo());
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} else {
			if (shareMgr.hasBoundShare(shareInfo.getShareType())) {
				
				TaskRunner taskRunner = new TaskRunner(activity);

				taskRunner.setMessage("分享提交中,请稍等...");

			    // The tapped item reaches the worker as the "shareObject" parameter rather than as
			    // a constructor argument.
			    taskRunner.putParam("shareObject", shareInfo);
			    taskRunner.setWorker(new ShareListTask(this));
			    taskRunner.setSuccessListener(new ShareListResultCallback(this));
			    taskRunner.setErrorListener(new ShareErrorCallback(this));
				
				taskRunner.execute();
			} else {
				// The share type doubles as the dialog id. Android caches managed dialogs per id,
				// so onCreateDialog runs once per type and later taps reuse the same form.
				showDialog(shareInfo.getShareType());
			}
		}
	}	

	private class ShareAdapter extends ArrayAdapter<ShareItem> {
		public ShareAdapter(Context context, int textViewResourceId,
				ArrayList<ShareItem> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) ShareListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(AppResources.LayoutResources.sharerow, null);
			}
			ShareItem shareItem = getItem(position);
			if (shareItem != null) {
				TextView shareName = (TextView) view
						.findViewById(AppResources.IdResources.sharename);
				if (shareName != null) {
					UserService shareMgr = UserService.getInstance();
					// The label is the service's name for the share type; ArrayAdapter's default
					// binding would have shown the item's toString.
					shareName.setText(shareMgr.getShareTypeName(shareItem.getShareType()));
				}
			}

			return view;
		}

	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		View loginForm = LayoutInflater.from(this).inflate(
				AppResources.LayoutResources.sharedialog, null);
		// The positive button's listener gets both the form and the id, so a submit knows which
		// share type the dialog was opened for.
		return new AlertDialog.Builder(this)
				.setTitle(getString(AppResources.StringResources.str_please_input))
				.setView(loginForm)
				.setPositiveButton(
						AppResources.StringResources.str_share, new SubmitShareDialogListener(this, loginForm,id))
				.setNegativeButton(
						AppResources.StringResources.str_cancel,
						new ShareCancelClickListener(this)).create();
	}

}
