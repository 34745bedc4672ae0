/*
 * Turns the map that ShareTask stores under result into feedback for the user once sharing
 * finishes. The checks run in a fixed order: empty map, rate-limit codes, duplicate content,
 * expired authorization, then success, and the first match wins. On success it joins the shared
 * services' names into one message and records each user and share type for ShareTask's repeat
 * check. It then starts the recommendation post and closes the dialog.
 */
package com.allavel.user.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.AuthorizeHelper;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.List;
import java.util.Map;

import weibo4j2.WeiboOauth2;

class ShareCallback extends OnSuccessListener
{
	final ShareManager owner;
	final Activity activity;
	final DownloadTaskInfo shareInfo;
	final Dialog dialog;

	ShareCallback(ShareManager owner, Activity activity, DownloadTaskInfo downloadTaskInfo,
			Dialog dialog)
	{
		this.owner = owner;
		this.activity = activity;
		this.shareInfo = downloadTaskInfo;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message message)
	{
		
		Object result = map.get("result");
		if (result !=null)
		{
			CharSequence text = null;
			Map resultMap = (Map) result;
			// The map is empty when no bound share matched any chosen target, so the user is sent
			// back to authorize.
			if(resultMap.size() == 0)
			{
				Toast.makeText(activity, "分享失败!!!", Toast.LENGTH_SHORT).show();
				new AuthorizeHelper().startAuthorize(context, 1);
				return;
			}
			if(StringUtils3.toInt(resultMap.get("resultCode"), 1) == 40034 || StringUtils3.toInt(resultMap.get("resultCode"), 1) == 40002
					)
			{
				Toast.makeText(activity, "请不要发送太快,休息一下", Toast.LENGTH_SHORT).show();
				return;
			}
			// These checks read the static WeiboOauth2.resultCode, not the map, so they depend on
			// the last value that class recorded.
			if(WeiboOauth2.resultCode ==  20019  && resultMap.get("sharetype") != null)
			{
				Toast.makeText(context, "您所发内容已经重复,请在10分钟后重新分享", Toast.LENGTH_SHORT).show();
			}else if (resultMap.get("repeat") != null)
			{
				Toast.makeText(context, "请不要发送重复内容", Toast.LENGTH_SHORT).show();
			}else if(resultMap != null && resultMap.get("result") != null && WeiboOauth2.resultCode == 21332)
			{
				Toast.makeText(context, "您授权的本应用的时间已到,请重新授权", Toast.LENGTH_SHORT).show();
				new AuthorizeHelper().startAuthorize(context, 1);
			}else if (StringUtils3.toInt(resultMap.get("resultCode"), 1) <=0 && resultMap.containsKey("list"))
			{
				List list = (List) resultMap.get("list");
				UserService userService = UserService.getInstance();
				String summary = "成功同步到";
				for (int i = 0; i < list.size(); i++)
				{
					ShareItem shareItem = (ShareItem) list.get(i);
					String updated = null;
					if (i == 0)
					{
						updated = summary + userService.getShareTypeName(shareItem
								.getShareType());
						summary = updated;
					}
					else
					{
						updated = summary + ","
								+ userService.getShareTypeName(shareItem.getShareType());
						summary = updated;
					}

					// Marks this user and share type as already shared; ShareTask reads the same
					// key to flag later attempts as repeats.
					PreferenceUtil.putBooleanPref(activity.getApplication(), activity
							.getApplication().getPackageName(), shareItem.getUserId() + "_"
							+ shareItem.getShareType(), true);
				}

				text = summary;

				if (shareInfo != null)
				{
					// sendRecommend posts over HTTP, so it runs on a new thread rather than inside
					// this callback.
					new Thread(new RecommendRunnable(this)).start();
				}
				dialog.dismiss();
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
			else
			{

				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				
				// On a plain failure, only share type 1 leads to re-authorization.
				int shareType = StringUtils3.toInt(resultMap.get("sharetype"), -1);
				if (shareType == 1)
					new AuthorizeHelper().startAuthorize(context, 1);
			}
		}
		else
		{
			Toast.makeText(activity, "分享失败!!!", Toast.LENGTH_SHORT).show();
			new AuthorizeHelper().startAuthorize(context, 1);
		}
	}
}
