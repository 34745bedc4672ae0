/*
 * Handles a choice in the share-target list. Options 0 to 4 set activity.shareType and ask
 * userSession whether that target is bound. If not, they start a binding flow. If so, they open
 * the recommendation dialog, unless a preference records that this asset was already pushed there.
 * Option 5 checks the WeChat client and sends a video message through activity.weixinApi with
 * title, rating text and thumbnail.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.ImageLoader;
import com.allavel.common.PreferenceUtil;
import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.user.WeiboWebViewActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;

class ShareOptionClickListener implements
        DialogInterface.OnClickListener {
    /**
     * The dialog listeners created here receive this listener and reach the activity and its
     * context through this field.
     */
    final GatherViewPagerActivity activity;

    ShareOptionClickListener(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For options 0 to 4, the binding type passed to hasBoundShare is which + 1. The same id
        // goes in the "shareType" extra.
        if (which == 0) {
            // shareType is set before the binding check, so it holds the chosen target even when
            // binding comes first.
            activity.shareType = "sina";
            
            // check binding
            if (!GatherViewPagerActivity.userSession.hasBoundShare(1)) {
                Toast.makeText(activity.context,
                        "必须先绑定新浪微博才能分享哦", Toast.LENGTH_SHORT)
                        .show();

                // When the target is unbound, the web binding screen opens with action
                // UserBindShare and this app's package name.
                Intent intent = new Intent();
                intent.putExtra("shareType", 1);
                intent.setClass(activity.context, WeiboWebViewActivity.class);
                
                intent.putExtra("action", "UserBindShare");
                intent.putExtra("packagename", activity.getApplication()
                        .getPackageName());
                activity.startActivity(intent);
            } else {
                // 已经分享过则提示
                final String sk = activity.getString(R.string.ksvodPreference);
                if (PreferenceUtil.getBooleanPref(activity.getApplication(), sk, activity.currentAsset.getAssetId() + "sina", false)) {
                    Toast.makeText(activity.context,
                            activity.getString(R.string.have_pushed_video) +"到新浪微博上了",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.showRecommendDialog();
                }
            }
        } else if (which == 1) {
            activity.shareType = "qq";
         // check binding
            if (!GatherViewPagerActivity.userSession.hasBoundShare(2)) {
                Toast.makeText(activity.context,
                        "必须先绑定腾讯微博才能分享哦", Toast.LENGTH_SHORT)
                        .show();

                // Unlike option 0, this binding intent carries no packagename extra.
                Intent intent = new Intent();
                intent.setClass(activity.context, WeiboWebViewActivity.class);
                intent.putExtra("action", "UserBindShare");
                intent.putExtra("shareType", 2);
                activity.startActivity(intent);
            }else{
                // 已经分享过则提示
                final String sk = activity.getString(R.string.ksvodPreference);
                // Same per-asset check as option 0, using the "qq" suffix.
                if (PreferenceUtil.getBooleanPref(activity.getApplication(), sk, activity.currentAsset.getAssetId() + "qq", false)) {
                    Toast.makeText(activity.context,
                            activity.getString(R.string.have_pushed_video) +"到腾讯微博上了",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.showRecommendDialog();
                }
            }
        } else if (which == 2) {
            activity.shareType = "kaixin";
            // check binding
            if (!GatherViewPagerActivity.userSession.hasBoundShare(3)) { // 如果没有绑定开心网
                Toast.makeText(activity.context,
                        "必须先绑定开心网帐号才能分享哦", Toast.LENGTH_SHORT)
                        .show();

                // Option 2 binds in place with an inflated username and password dialog. The
                // dialog's view is handed to BindAccountClickListener so it can read the fields.
                LayoutInflater factory = LayoutInflater.from(activity.context);
                View dialogview = factory.inflate(
                        R.layout.sharelogindialog, null);
                // The dialog is built and shown at once. Both button listeners receive this
                // listener so the bind callbacks can reach the activity.
                new AlertDialog.Builder(activity.context)
                        .setTitle("请输入开心网用户名密码")
                        .setView(dialogview)
                        .setPositiveButton(R.string.str_ok,
                                new BindAccountClickListener(this,
                                        dialogview))
                .setNegativeButton(R.string.str_cancel,
                        new CancelClickListener(this)).create()
                        .show();
            }else{
                // 已经分享过则提示
                final String sk = activity.getString(R.string.ksvodPreference);
                // Same per-asset check, using the "kaixin" suffix.
                if (PreferenceUtil.getBooleanPref(activity.getApplication(), sk, activity.currentAsset.getAssetId() + "kaixin", false)) {
                    Toast.makeText(activity.context,
                            activity.getString(R.string.have_pushed_video) +"到开心网上了",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.showRecommendDialog();
                }
            }
        } else if (which == 3) {
            // Option 3 has no already-shared check; once bound, it always opens the recommendation
            // dialog.
            activity.shareType = "renren";
          
            // check binding
            if (!GatherViewPagerActivity.userSession.hasBoundShare(4)) { // 如果没有绑定
                Toast.makeText(activity.context,
                        "必须先绑定人人网帐号才能分享哦", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent();
                intent.putExtra("shareType", 4);
                intent.setClass(activity.context, WeiboWebViewActivity.class);
                intent.putExtra("action", "UserBindShare");
                activity.startActivity(intent);
            }else{
                activity.showRecommendDialog();
            }
        } else if (which == 4) {
            activity.shareType = "tenxun";
            // check binding
            if (!GatherViewPagerActivity.userSession.hasBoundShare(5)) { // 如果没有绑定腾讯账号
                Toast.makeText(activity.context,
                        "必须先绑定腾讯帐号才能分享哦", Toast.LENGTH_SHORT)
                        .show();
                // Option 4 binds through QQzoneLogin instead of the web binding screen.
                QQzoneLogin qQzoneLogin = new QQzoneLogin(activity);
                qQzoneLogin.login();
            }else{
              // 已经分享过则提示
                final String sk = activity.getString(R.string.ksvodPreference);
                // Same per-asset check, using the "tenxun" suffix.
                if(PreferenceUtil.getBooleanPref(activity.getApplication(), sk , activity.currentAsset.getAssetId()+"tenxun", false)){
                    Toast.makeText(activity.context, activity.getString(R.string.have_pushed_video) +"到QQ空间上了", Toast.LENGTH_SHORT).show();
                }else{
                    activity.showRecommendDialog();
                }
            }
     // ------------- for weixin -------------
        }else if (which == 5) {
            // Option 5 leaves shareType unchanged and needs no binding. Each failed client check
            // shows a long toast and returns before any message is built.
            if (!activity.weixinApi.isWXAppInstalled()) {
                Toast.makeText(
                        activity.context,
                        "你的手机还没有安装微信客户端",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (!activity.weixinApi.isWXAppSupportAPI()) {
                Toast.makeText(
                        activity.context,
                        "当前微信客户端版本过低，请使用4.0以上版本",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (activity.weixinApi.getWXAppSupportAPI() < 553779201) {
                Toast.makeText(
                        activity.context,
                        "当前微信客户端版本过低，请使用4.2以上版本",
                        Toast.LENGTH_LONG).show();
                return;
            }
      
            WXVideoObject videoObject = new WXVideoObject();
            // The video URL joins the fixed page base with the asset type and id, separated by
            // commas, and ends with p=weixin.
            videoObject.videoUrl = "http://m.tvportal.example/," + activity.currentAsset.getAssetType() + "," + activity.currentAsset.getAssetId() + ".html?p=weixin";

            WXMediaMessage mediaMessage = new WXMediaMessage(
                    videoObject);
            mediaMessage
                    .title = activity.currentAsset.getAssetName();
            // rate stays "-" when vote is 0 or less.
            String rate = "-";
            if(activity.currentAsset.getVote() > 0)  {
                // vote is multiplied by 100 and truncated to a whole percent. For example, 0.876
                // gives "87%".
                rate = new Double(activity.currentAsset.getVote()*100).intValue()+"%";
                if(activity.tabAssets != null && activity.tabAssets.get("goodvoter") != null){
                    // The voter total is goodvoter plus badvoter; for example, 30 and 5 append a
                    // total of 35. Only goodvoter is null-checked, so badvoter must be present and
                    // numeric whenever goodvoter is.
                    rate += "/" +(Integer.parseInt(activity.tabAssets.get("goodvoter").toString()) + Integer.parseInt(activity.tabAssets.get("badvoter").toString())) + "人投票";
                }
            }
            // The description joins the rating, listinfo and introduction with single spaces. A
            // null listinfo or introduction would appear as "null".
            mediaMessage
                    .description = "好评率" + rate + " "
                    + activity.currentAsset.getListinfo() + " "
                    + activity.currentAsset.getIntroduction();
            // If no thumbnail is available, the bundled oplusphoto drawable is stored in
            // activity.assetBitmap and sent.
            if (activity.assetBitmap == null) {
                // Loading is tried only when activity.assetBitmap is null. The result is stored
                // there, so later shares reuse it.
                activity.assetBitmap = activity.imageLoader.loadBitmapAsync(activity.currentAsset.getSmallPhoto(),
                        new CoverImageCallback(this));
            }
            if (activity.assetBitmap == null) {
                activity.assetBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.oplusphoto);
                // The second argument to bitmapToPngBytes is true only for the bundled drawable,
                // and false for a loaded cover.
                mediaMessage.thumbData = ImageLoader
                        .bitmapToPngBytes(activity.assetBitmap, true);
            } else {
                mediaMessage.thumbData = ImageLoader
                        .bitmapToPngBytes(activity.assetBitmap, false);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is built from "video" by activity.appendTimestamp.
            req.transaction = activity.appendTimestamp("video");
            req.message = mediaMessage;
            req.scene = 1;

            try {
                // Exceptions from sendReq are only printed, and no toast reports the failure.
                activity.weixinApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
