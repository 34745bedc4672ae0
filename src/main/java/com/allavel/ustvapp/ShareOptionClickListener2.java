/*
 * Handles the choice in a share-target list for the current asset. Index 0 to 4 sets
 * activity.shareType and checks share id 1 to 5 in the static userSession that
 * ShareButtonClickListener assigns. When the account is not bound, it shows a toast and starts
 * binding, mostly through WeiboWebViewActivity. When the account is bound, it either reports that
 * this asset was already pushed, using a per-asset boolean preference, or opens the recommend
 * dialog. Any other index does nothing.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.PreferenceUtil;
import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.user.WeiboWebViewActivity;

class ShareOptionClickListener2 implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	ShareOptionClickListener2(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 uses the tag "sina" and share id 1.
		if (which == 0)
		{
			activity.shareType = "sina";
			// Only this branch also passes the package name to the bind activity.
			if (!MovieEpisodeActivity.userSession.hasBoundShare(1)) {
				Toast.makeText(activity.context, "必须先绑定新浪微博才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("shareType", 1);
				intent.setClass(activity.context,WeiboWebViewActivity.class);
				intent.putExtra("action", "UserBindShare");
				intent.putExtra("packagename", activity.getApplication().getPackageName());
				activity.startActivity(intent);
			} else if (PreferenceUtil.getBooleanPref(activity.getApplication(),
					activity.getString(com.allavel.AppResources.StringResources.ksvodPreference), activity.asset
					.getAssetId()
					+ "sina", false)) {
				Toast.makeText(
						activity.context,
						activity.getString(com.allavel.AppResources.StringResources.have_pushed_video)
								+ "到新浪微博上了", Toast.LENGTH_SHORT).show();
			} else {
				activity.showRecommendDialog();
			}
		} else if (which == 1){
			activity.shareType = "qq";
			if (!MovieEpisodeActivity.userSession.hasBoundShare(2)) {
				Toast.makeText(activity.context, "必须先绑定腾讯微博才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(activity.context,WeiboWebViewActivity.class);
				intent.putExtra("action", "UserBindShare");
				intent.putExtra("shareType", 2);
				activity.startActivity(intent);
			} else if (PreferenceUtil.getBooleanPref(activity.getApplication(), activity
					.getString(com.allavel.AppResources.StringResources.ksvodPreference), activity.asset
					.getAssetId()
					+ "qq", false)) {
				Toast.makeText(
						activity.context,
						activity.getString(com.allavel.AppResources.StringResources.have_pushed_video)
								+ "到腾讯微博上了", Toast.LENGTH_SHORT).show();
			} else {
				activity.showRecommendDialog();
			}
		} else if (which == 2){
	//kaixin
			activity.shareType = "kaixin";
			// Index 2 uses the tag "kaixin" and share id 3 and binds inside this screen: the login
			// dialog's OK button runs BindAccountTask2 through ShareLoginConfirmListener.
			if (!MovieEpisodeActivity.userSession.hasBoundShare(3)) {

				Toast.makeText(activity.context, "必须先绑定开心网帐号才能分享哦", Toast.LENGTH_SHORT).show();

		    	LayoutInflater inflater = LayoutInflater.from(activity.context);
		    	// Inflated with a null parent because AlertDialog.setView attaches it to the
		    	// dialog.
		    	final View view = inflater.inflate(com.allavel.AppResources.LayoutResources.sharelogindialog, null);
		    	
		    	new AlertDialog.Builder(activity.context)
		    	.setTitle("请输入开心网用户名密码")
		    	.setView(view)
	    		.setPositiveButton(com.allavel.AppResources.StringResources.str_ok, new ShareLoginConfirmListener(this, view))
	            .setNegativeButton(com.allavel.AppResources.StringResources.str_cancel, new ShareLoginCancelListener(this))
	            .create().show();

			} else if (PreferenceUtil.getBooleanPref(activity.getApplication(), activity
					.getString(com.allavel.AppResources.StringResources.ksvodPreference), activity.asset
					.getAssetId()
					+ "kaixin", false)) {
				Toast.makeText(
						activity.context,
						activity.getString(com.allavel.AppResources.StringResources.have_pushed_video)
								+ "到开心网上了", Toast.LENGTH_SHORT).show();
			} else {
				activity.showRecommendDialog();
			}
		} else if (which == 3){
			// Index 3 uses the tag "renren" and share id 4. When bound, it goes straight to the
			// recommend dialog without the already-pushed check the other branches make.
			activity.shareType = "renren";
			if (!MovieEpisodeActivity.userSession.hasBoundShare(4)) {
				Toast.makeText(activity.context, "必须先绑定人人网帐号才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("shareType", 4);
				intent.setClass(activity.context,WeiboWebViewActivity.class);
				intent.putExtra("action", "UserBindShare");
				activity.startActivity(intent);
		}else{
			activity.showRecommendDialog();
		}
	} else if (which == 4) {         //ten xun
		// Index 4 uses the tag "tenxun" and share id 5; binding starts a QQzoneLogin on the
		// activity instead of opening the web view.
		activity.shareType = "tenxun";
		if (!MovieEpisodeActivity.userSession.hasBoundShare(5)) {
			Toast.makeText(activity.context, "必须先绑定腾讯帐号才能分享哦", Toast.LENGTH_SHORT).show();
			new QQzoneLogin(activity).login();
		}
		else if (PreferenceUtil.getBooleanPref(activity.getApplication(), activity
				.getString(com.allavel.AppResources.StringResources.ksvodPreference), activity.asset
				.getAssetId()
				+ "tenxun", false)) {
			Toast.makeText(
					activity.context,
					activity.getString(com.allavel.AppResources.StringResources.have_pushed_video)
							+ "到" + "QQ空间上了",
					Toast.LENGTH_SHORT).show();
		}else{
			activity.showRecommendDialog();
		}
	}
	}
}
