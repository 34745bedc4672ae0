/*
 * Handles a tap in the channel-choice dialog, where which is the tapped position. Each branch sets
 * helper.selectedChannel, which RecommendDialogTask later maps to a share type, then either sends
 * the user to bind the account or calls helper.shareVideo. Some branches first read a per-asset
 * boolean preference and refuse a repeat share. Position 3 instead sends a webpage message
 * straight through the WX SDK.
 */
package com.allavel.shareclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.allavel.R;
import com.allavel.common.AnalyticsHelper;
import com.allavel.common.ImageLoader;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoAsset;
import com.allavel.shareclass.qq.QQLogin;
import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.shareclass.renren.RenrenLogin;
import com.allavel.shareclass.sina.SinaLogin;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class ShareChannelListener implements DialogInterface.OnClickListener {
  final ShareHelper helper;
  final VideoAsset video;
  final String extra;
  final int shareIndex;
	ShareChannelListener(ShareHelper helper,final VideoAsset video,final String extra,final int shareIndex) {
	  this.helper = helper;
	  this.video = video;
	  this.extra = extra;
	  this.shareIndex = shareIndex;
	}
	
	@Override
	public void onClick(DialogInterface dialog1, int which) {
		// Position 0 uses share type 1 and key "sina". If the account is not bound, a login
		// activity opens with bind-action, share-type and package-name extras.
		if (which == 0) {
			helper.selectedChannel = "sina";
			boolean hasBound = helper.user.hasBoundShare(1);
			if (!hasBound) {
				Toast.makeText(helper.activity, "必须先绑定新浪微博才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("shareType", 1);
				intent.setClass(helper.activity, SinaLogin.class);
				intent.putExtra("action", "UserBindShare");
				intent.putExtra("packagename", helper.activity.getPackageName());
				helper.activity.startActivity(intent);
			} else {
			        // The repeat flag key is the asset id plus the channel key, e.g. id 42 gives
			        // "42sina"; with no video, the current millis replaces the id.
			        long id = (video != null) ? video.getAssetId() : System.currentTimeMillis();
				// The flag is read from helper.preferenceName with a default of false, so a
				// missing flag allows the share.
				if (PreferenceUtil.getBooleanPref(helper.activity.getApplication(), helper.preferenceName, id + "sina", false)) {
					Toast.makeText(helper.activity, helper.activity.getString(R.string.have_pushed_video) + "到新浪微博上了", Toast.LENGTH_SHORT).show();
				} else {
					helper.shareVideo(video,extra,shareIndex);
				}
			}
		} else if (which == 1) {
			// Position 1 uses share type 2 and key "qq". Its bind screen gets an isBind extra
			// instead of an action extra.
			helper.selectedChannel = "qq";
			boolean hasBound = helper.user.hasBoundShare(2);
			if (!hasBound) {
				Toast.makeText(helper.activity, "必须先绑定腾讯微博才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(helper.activity, QQLogin.class);
				intent.putExtra("isBind", true);
				intent.putExtra("shareType", 2);
				helper.activity.startActivity(intent);
			} else {
			        long id = (video != null) ? video.getAssetId() : System.currentTimeMillis();
				if (PreferenceUtil.getBooleanPref(helper.activity.getApplication(), helper.preferenceName, id + "qq", false)) {
					Toast.makeText(helper.activity, helper.activity.getString(R.string.have_pushed_video) + "到腾讯微博上了", Toast.LENGTH_SHORT).show();
				} else {
					helper.shareVideo(video,extra,shareIndex);
				}
			}
		} else if (which == 5) {
			// Position 5 uses share type 3. Credentials are collected in an inline dialog whose OK
			// button runs KaixinBindListener. This branch has no repeat-share check.
			helper.selectedChannel = "kaixin";
			if (!helper.user.hasBoundShare(3)) {
				Toast.makeText(helper.activity, "必须先绑定开心网帐号才能分享哦", Toast.LENGTH_SHORT).show();
				LayoutInflater factory = LayoutInflater.from(helper.activity);
				final View dialogView = factory.inflate(R.layout.sharelogindialog, null);
				AlertDialog.Builder showDialogForSelfVideo = new AlertDialog.Builder(
						helper.activity)
						.setTitle("请输入开心网用户名密码")
						.setView(dialogView)
						.setPositiveButton(R.string.str_ok,
								new KaixinBindListener(this,dialogView))
						.setNegativeButton(R.string.str_cancel,
								new KaixinCancelListener(this));

				showDialogForSelfVideo.create().show();

			} else {
				helper.shareVideo(video,extra,shareIndex);
			}
		} else if (which == 4) {
			// Position 4 uses share type 4 and key "renren". Like position 5, it shares without
			// reading a repeat flag.
			helper.selectedChannel = "renren";
			if (!helper.user.hasBoundShare(4)) {
				Toast.makeText(helper.activity, "必须先绑定人人网帐号才能分享哦", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("shareType", 4);
				intent.setClass(helper.activity, RenrenLogin.class);
				intent.putExtra("action", "UserBindShare");
				helper.activity.startActivity(intent);
			} else {
				helper.shareVideo(video,extra,shareIndex);
			}
		} else if(which == 2){
                        // Position 2 uses share type 5 and key "tenxun". Binding goes through
                        // QQzoneLogin.bind instead of an activity intent.
                        helper.selectedChannel = "tenxun";
                        boolean isBinded = helper.user.hasBoundShare(5);
                        if(!isBinded){
                        	Toast.makeText(helper.activity,"必须先绑定腾讯帐号才能分享哦", Toast.LENGTH_SHORT).show();
                                new QQzoneLogin(helper.activity).bind();
                        }else{
        			        long id = (video != null) ? video.getAssetId() : System.currentTimeMillis();
				       if (PreferenceUtil.getBooleanPref(helper.activity.getApplication(), helper.preferenceName, id + "tenxun", false)) {
					      Toast.makeText(helper.activity, helper.activity.getString(R.string.have_pushed_video) + "到QQ空间上了", Toast.LENGTH_SHORT).show();
				       } else {
					      helper.shareVideo(video,extra,shareIndex);
				       }
		    }		
	      }else if (which == 3) {
					// Position 3 picks the app id by package name, then creates and registers the
					// API object on each tap.
					String weixinAppId;
					
					if (helper.activity.getPackageName().equals("com.allavel.vodapp")) {
						weixinAppId = "YOUR_VODAPP_WEIXIN_APP_ID";
					} else {
						weixinAppId = "YOUR_WEIXIN_APP_ID";
					}

					helper.wxApi = WXAPIFactory.createWXAPI(helper.activity, weixinAppId);
					helper.wxApi.registerApp(weixinAppId);
					// No client installed, or a client below API 553779201 (too old),
					// ends with a toast and nothing is sent; a null video sends nothing either.
					if (!helper.wxApi.isWXAppInstalled()) {
						Toast.makeText(helper.activity,"你的手机还没有安装微信客户端",Toast.LENGTH_LONG).show();
					} else if (helper.wxApi.getWXAppSupportAPI() < 553779201) {
						Toast.makeText(helper.activity,"当前微信客户端版本过低，请使用4.2以上版本",Toast.LENGTH_LONG).show();
					} else if (video != null) {
						WXWebpageObject webpage = new WXWebpageObject();
						// The link is built from the asset type and id, with a fixed query suffix.
						webpage.webpageUrl = "http://m.videoshare.example/," + video.getAssetType() + "," + video.getAssetId()+ ".html?p=weixin";

					
						 WXMediaMessage msg = new WXMediaMessage(webpage);
					
					// helper.video and the cached thumbnail follow the video argument, so the title
					// and thumbnail match the link.
					if (helper.video != video) {
						helper.video = video;
						helper.thumbnail = null;
					}
					// The click total is narrowed to int. A positive count, e.g. 120, is put into
					// the title; zero or less gives the generic wording.
					int _count = (int) video.getClickTotal();
					if (_count > 0) {
						msg.title = "快看《" + helper.video.getAssetName() + "》，已经有" + _count + "人看过啦！";
					} else {
						msg.title = "快看《" + helper.video.getAssetName() + "》，很好看哦！";
					}
					// If the loader returns nothing now, BitmapLoadCallback may fill
					// helper.thumbnail later for the next share.
					if (helper.thumbnail == null) {
						helper.thumbnail = ImageLoader.getInstance().loadBitmapAsync(
								helper.video.getOplusPhoto(),
								new BitmapLoadCallback(this));
					}
					// Falls back to the bundled default image. It passes true to bitmapToPngBytes,
					// where a loaded thumbnail passes false.
					if (helper.thumbnail == null) {
						helper.thumbnail = BitmapFactory.decodeResource(helper.activity.getResources(), R.drawable.oplusphoto); 	
			       
						msg.thumbData = ImageLoader.bitmapToPngBytes(helper.thumbnail, true);
					} else {
						msg.thumbData = ImageLoader.bitmapToPngBytes(helper.thumbnail, false);
					}
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction id joins the asset type, the id and the current millis, e.g.
					// type 2 and id 42 give "2_42_" followed by the time.
					req.transaction = helper.appendTimestamp(helper.video.getAssetType() + "_"+ helper.video.getAssetId() + "_");
					req.message = msg;
					req.scene = 0;
					// A failed send is only logged; the analytics page event is still recorded.
					try {
						helper.wxApi.sendReq(req);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					AnalyticsHelper.onPageStart(helper.activity, "weixin_share");
				}
		}
	}
}
