/*
 * Shares to every bound account whose type matches one of the selected target types and collects
 * the outcome in one results map, which ShareCallback reads as result. Type 1 goes through
 * ShareServiceFactory2. Other types go through the injected factory's shareWithContext and are
 * checked against the stored repeat flags. Keys are overwritten as items are processed, so
 * resultCode and sharetype reflect the last matched share.
 */
package com.allavel.user.share;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.AbstractShareService;
import com.allavel.user.ShareItem;
import com.allavel.user.ShareParams;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.ShareServiceFactory2;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ShareTask extends TaskWorker
{

	final ShareManager owner;
	final String content;
	final String picture;
	final List targets;
	final Activity activity;
	final ShareServiceFactory user;

	ShareTask(ShareManager owner, String description, String fromUrl, List checkBoxGroupValues,
			Activity activity, ShareServiceFactory shareServiceFactory)
	{
		this.owner = owner;
		this.content = description;
		this.picture = fromUrl;
		this.targets = checkBoxGroupValues;
		this.activity = activity;
		this.user = shareServiceFactory;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> map) throws Exception
	{
		owner.setStatus(1);
		UserService userService = UserService.getInstance();
		ArrayList sharedItems = new ArrayList();
		ArrayList boundShares = userService.getBoundShares();
		Map results = new HashMap();
		ShareParams shareParams = new ShareParams(content, picture);
		AppLog.logVerbose(ShareManager.tag,
				"@@@@@@@@@@@@@@@@@@@@@@@@@@@@ list.size():"
						+ (boundShares != null ? boundShares.size() : 0));
		// With no bound shares or no targets the map stays empty, which the callback treats as
		// failure.
		if ((boundShares != null) && (boundShares.size() > 0))
		{
			Iterator iterator = boundShares.iterator();
			while (iterator.hasNext())
			{
				ShareItem shareItem = (ShareItem) iterator.next();
				if ((targets == null) || (targets.size() <= 0))
					continue;

				for (int i = 0; i < targets.size(); i++)
				{
					AppLog.logVerbose(ShareManager.tag,
							"@@@@@@@@@@@@@@@@@@@@@@@@@@@@ send Sharename"
									+ shareItem.getShareName() + " Sharetype="
									+ shareItem.getShareType());
					// Targets hold share types as text; a non-numeric value throws
					// NumberFormatException out of this method.
					int targetType = Integer.parseInt(targets.get(i).toString());
					// The user id is set to the share text, so the userId_type preference key used
					// here and in ShareCallback combines the text and the share type.
					shareItem.setUserId(content);
					if (shareItem.getShareType() != targetType)
						continue;

					if (targetType == 1)
					{
						Map resultMap = ShareServiceFactory2.getInstance().shareContent(
								activity, shareParams, shareItem);
						// A null map or a resultCode other than 0 counts as failure here.
						if ((resultMap == null)
								|| (StringUtils3.toInt(resultMap.get("resultCode"),
										1) != 0))
						{
							results.put("result", "failed");
							results.put("resultCode", Integer.valueOf(1));
						}
						else
						{
							sharedItems.add(shareItem);
							// sharedItems is one list reused across all matches, so it ends up
							// holding every successful item.
							results.put("list", sharedItems);
							results.put("resultCode", resultMap.get("resultCode"));
						}

						results.put("sharetype", Integer.valueOf(1));
					}
					else
					{

						// True when this text was already shared to this type, per the flag
						// ShareCallback stores after a success.
						if (PreferenceUtil.getBooleanPref(activity.getApplication(),
								activity.getPackageName(), shareItem.getUserId() + "_"
										+ shareItem.getShareType(), false))
						{
							results.put("repeat", Integer.valueOf(1));
						}

						if (AbstractShareService.cachedValue == null)
						{
							AbstractShareService.cachedValue = activity.getPackageName();
						}

						Map shareResult = null;
						if (shareItem.getShareType() == 4)
							shareResult = user.shareWithContext(shareParams, shareItem,
									activity);
						else
							shareResult = user.shareWithContext(shareParams, shareItem,
									activity);

						// Only a result text of ok adds the item; resultCode is still copied from
						// whatever the service returned, or null.
						if ((shareResult != null) && (shareResult.size() > 0))
						{
							String resultText = StringUtils3.orDefault(shareResult.get("result"),
									"");
							if (resultText.equals("ok"))
							{
								sharedItems.add(shareItem);
								results.put("list", sharedItems);
							}

						}

						results.put("resultCode",
								shareResult != null ? shareResult.get("resultCode") : null);
						results.put("sharetype", Integer.valueOf(shareItem
								.getShareType()));
					}

				}

			}
		}
		// The whole map is stored under result, where ShareCallback's onSuccess looks for it.
		putResult("result", results);
		return 0;
	}

}
