/*
 * Handles the send button of a recommend dialog. It saves the selected share types to preferences
 * and builds the share text, either from the owner's preset content or from a template filled from
 * the video. It then hands the text, image id and selected types to one share manager, chosen by
 * the first selected type. All state is read from the owning RecommendDialogTask and its helper;
 * the listener keeps none of its own. An empty selection or an unknown first type ends in a toast
 * instead of a share, and any exception thrown on the way ends in a failure toast.
 */
package com.allavel.shareclass;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.UrlFactory;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.shareclass.kaixinshare.KaixinShareManager;
import com.allavel.shareclass.qqshare.QqWeiboShareManager;
import com.allavel.shareclass.qqshare.QqZoneShareManager;
import com.allavel.shareclass.renren2.RenrenShareSender;
import com.allavel.shareclass.share.ShareManager;

class ShareOnClickListener implements View.OnClickListener {
	final RecommendDialogTask owner;
	final EditText editText;
	final Dialog dialog;

	ShareOnClickListener(RecommendDialogTask owner, EditText editText, Dialog dialog) {
		this.owner = owner;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			String sourceId = null;
			// Nothing is saved or shared unless at least one share type is pending; a null or
			// empty list goes straight to the prompt toast at the bottom.
			if (owner.helper.pendingShareTypes != null && owner.helper.pendingShareTypes.size() > 0) {
				String firstsharetypes = "";
				// Joins every pending type with a trailing comma, so types [1, 3] are stored as
				// "1,3,".
				for (int i = 0; i < owner.helper.pendingShareTypes.size(); i++) {
					firstsharetypes += owner.helper.pendingShareTypes.get(i) + ",";
				}
				String filename = owner.helper.activity
						.getString(StringResources.recommendtypesfile);
				String filemode = "recommendtyps";
				// The joined list is written under the key "recommendtyps" in the preferences file
				// named by the recommendtypesfile string, replacing any earlier selection.
				PreferenceUtil.putStringPref(owner.helper.activity, filename, filemode,
						firstsharetypes);

				String content = "";
				String playUrl = "";
				// A non-empty preset contentText is shared as is, and playUrl then stays empty, so
				// the ExchangeInfo below carries an empty URL.
				if (owner.contentText != null && !"".equals(owner.contentText)) {
					content = owner.contentText;
				}
				else {
					playUrl = UrlFactory.buildUrl(owner.video.getType(), owner.video.getAssetId() + "",
							owner.helper.activity);
					// The template is chosen only by whether the running app's package name
					// contains the mv package string.
					if (owner.helper.activity.getPackageName().contains(
							"com.allavel.shortvideo.mv")) {
						String shareContentmv = owner.helper.activity
								.getString(StringResources.sharecontentmv);
						// Non-blank user text goes into the onself_sharecontent template along
						// with singer and song; the blank test uses the trimmed text, but the
						// untrimmed text is inserted.
						if (!"".equals(editText.getText().toString().trim())) {
							content = StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(
											owner.helper.activity.getString(StringResources.onself_sharecontent),
											"{text}", editText.getText().toString()),
									"{singer}", owner.video.getPersonnel1()), "{song}", owner.video.getAssetName());
						} else {
							content = StringUtils2.replace(
									StringUtils2.replace(shareContentmv,
											"{singer}", owner.video.getPersonnel1()), "{song}",
									owner.video.getAssetName());
						}
					}
					else {
						String shareContent = owner.helper.activity
								.getString(StringResources.sharecontent);
						// Here the trimmed user text is joined directly with the asset name and
						// play URL instead of going through a template.
						if (!"".equals(editText.getText().toString().trim())) {
							content = editText.getText().toString().trim() + ".《"
									+ owner.video.getAssetName() + "》 影片地址：" + playUrl;
						} else {
							// Fills {appname} with the helper's dialog title, {assetname} with the
							// asset name and {playUrl} with the built URL; {clicktotal} is filled
							// next.
							content = StringUtils2
									.replace(
											StringUtils2.replace(
													StringUtils2.replace(shareContent, "{appname}",
															owner.helper.dialogTitle), "{assetname}",
													owner.video.getAssetName()), "{playUrl}", playUrl);
							// The click total is truncated to int for the test; with a total of
							// 25, {clicktotal} becomes "和25人", and with 0 or less the placeholder
							// is removed.
							if ((int) owner.video.getClickTotal() > 0) {
								content = StringUtils2.replace(content, "{clicktotal}",
										"和" + owner.video.getClickTotal() + "人");
							} else {
								content = StringUtils2.replace(content, "{clicktotal}", "");
							}

						}
					}
				}

				DownloadTaskInfo recommendInfo = null;
				// recommendInfo and sourceId stay null when there is no video, and are still
				// passed on to the share managers.
				if (owner.video != null) {
					recommendInfo = new DownloadTaskInfo(owner.video,
							"推荐了 ", owner.video.getAssetName());
				}

				// Only the type 5 branch reads this object; the other branches take content and
				// sourceId directly.
				ExchangeInfo exchangeInfo = new ExchangeInfo();
				exchangeInfo.setUserId(String.valueOf(owner.helper.user.getUsername()));
				if (owner.video != null) {
					sourceId = owner.video.getOplusPhoto();
				}
				exchangeInfo.setImageUrl(sourceId);
				exchangeInfo.setUrl(playUrl);
				exchangeInfo.setKey(content);

				// Only the first pending type picks the manager, but the branches for types 1 to 4
				// pass the full list on, together with the dialog and shareIndex. The cast expects
				// the list to hold Integer values.
				int firstsharetype = (Integer) owner.helper.pendingShareTypes.get(0);
				if (firstsharetype == 1) {
					ShareManager sm = new ShareManager();
					sm.shareToSina(content, owner.helper.pendingShareTypes, owner.helper.activity,
							sourceId, recommendInfo, dialog, owner.video, owner.shareIndex);

				} else if (firstsharetype == 2) {
					QqWeiboShareManager sqqm = new QqWeiboShareManager();
					sqqm.shareWithCallback(content, owner.helper.pendingShareTypes,
							owner.helper.activity, sourceId, recommendInfo, dialog,
							owner.video, owner.shareIndex);

				} else if (firstsharetype == 4) {
					RenrenShareSender rsm = new RenrenShareSender();
					rsm.shareWithCallback(content, owner.helper.pendingShareTypes, owner.helper.activity,
							sourceId, recommendInfo, dialog, owner.video, owner.shareIndex);

				} else if (firstsharetype == 3) {
					KaixinShareManager softwareShare = new KaixinShareManager();
					softwareShare.shareWithCallback(content, owner.helper.pendingShareTypes,
							owner.helper.activity, sourceId, recommendInfo, dialog,
							owner.video, owner.shareIndex);

				} else if (firstsharetype == 5) {
					QqZoneShareManager qqZoneShareHelper = new QqZoneShareManager(
							owner.helper.activity);
					qqZoneShareHelper.shareWithCallback(5, exchangeInfo,
							owner.helper.activity, dialog,
							owner.video, owner.shareIndex);
				}
				else
				{
					// An unrecognised first type keeps the preference saved above but shares
					// nothing.
					Toast.makeText(owner.helper.activity, "请选择同步微博", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(owner.helper.activity, "请选择同步微博", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception ex){
			// Any exception from building the content or dispatching is printed and reported with
			// a failure toast that uses the clicked view's context.
			ex.printStackTrace();
			Toast.makeText(v.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

}
