/*
 * Shares the current asset to WeChat as a web page. It first checks that the client is installed
 * and supports the needed API, and any failed check shows only a long toast. It then builds a
 * titled message with a thumbnail and sends it to the timeline or to a chat, depending on the
 * option picked. The thumbnail comes from activity.assetBitmap, which starts loading here if
 * absent, with a bundled image as the fallback.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.ImageLoader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class WeChatShareListener implements DialogInterface.OnClickListener {
	final GatherViewPagerActivity activity;

	WeChatShareListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!activity.weixinApi.isWXAppInstalled()) {
		    Toast.makeText(activity.context, "你的手机还没有安装微信客户端", Toast.LENGTH_LONG).show();
		} else {
		    if (!activity.weixinApi.isWXAppSupportAPI()) {
		        Toast.makeText(activity.context, "当前微信客户端版本过低，请使用4.0以上版本", Toast.LENGTH_LONG).show();
		        return;
		    } else if (activity.weixinApi.getWXAppSupportAPI() < 553779201) {
		        // 553779201 (0x21020001): first WeChat API level that supports the timeline
		        Toast.makeText(activity.context, "当前微信客户端版本过低，请使用4.2以上版本", Toast.LENGTH_LONG).show();
		        return;
		    }
		    // 初始化一个WXWebpageObject，填写url
		    WXWebpageObject webpage = new WXWebpageObject();
		    		   		      
		    // The page URL embeds the asset type and id plus a query marking where the share came
		    // from.
		    webpage.webpageUrl = "http://m.tvportal.example/,"+activity.currentAsset.getAssetType()+","+activity.currentAsset.getAssetId()+".html?p=weixin";
		   		    
		    // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		    WXMediaMessage msg = new WXMediaMessage(webpage);
		    msg.title = "推荐一个片子给你";
		    
		    // The title mentions the view count only when it is positive, e.g. a count of 120
		    // names 120 people; otherwise it uses a generic recommendation.
		    int videoClick = (int) activity.currentAsset.getClickTotal();
		    if (videoClick > 0)
		    	msg.title = "快看《" + activity.currentAsset.getAssetName() +
		    		"》，已经有" + videoClick + "人看过啦！";
		    else
		    	msg.title = "快看《" + activity.currentAsset.getAssetName() +
			    	"》，很好看哦！";
		    		 
		    // The async load can return null and deliver the image later through
		    // ThumbnailCallback, which then only benefits a later share.
		    if (activity.assetBitmap == null) {
		    	activity.assetBitmap = activity.imageLoader.loadBitmapAsync(
						activity.currentAsset.getSmallPhoto(), new ThumbnailCallback(this));
		    }
		    
		    if (activity.assetBitmap == null) {
		    	activity.assetBitmap = BitmapFactory.
						        decodeResource(activity.getResources(), R.drawable.oplusphoto);
		    	msg.thumbData = ImageLoader.bitmapToPngBytes(activity.assetBitmap, true);
		    } else {
		    	msg.thumbData = ImageLoader.bitmapToPngBytes(activity.assetBitmap, false);
		    }
		    	    
		    // 构造一个Req
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    // A timestamped transaction tag identifies this request.
		    req.transaction = activity.appendTimestamp("video");
		    req.message = msg;
		    // Dialog option 0 maps to the timeline and option 1 to a chat; any other value leaves
		    // the scene unset.
		    switch (which) {
			    case 0 : req.scene = 1; // timeline
			    break;
			    case 1 : req.scene = 0; // session
			    break; 
		    }
		    
		    // 调用api接口发送数据到微信
		    try {
		    	activity.weixinApi.sendReq(req);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    // The analytics event is recorded after sending, even when sendReq threw.
		    AnalyticsHelper.onPageStart(activity.context, "weixin_share");
		}
	}

}
