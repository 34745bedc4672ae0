/*
 * Handles taps on the share binding buttons of UserActivity. The view's tag gives the share type.
 * The matching bound ShareItem, or a fresh ShareItem built from the type's name, is stored in
 * activity.shareInfo. If a token for that type exists for the current user, a dialog offers to
 * unbind through UnbindConfirmListener2. Otherwise a login or authorization flow for that type
 * starts.
 */
package com.allavel.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.StringResources;
import com.allavel.shareclass.kaixinlogin.KaixinLoginHelper;
import com.allavel.shareclass.qq.QQLogin;
import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.shareclass.renren.RenrenLogin;
import com.weibo.sdk.android.sso.SsoHandler;

class BindShareClickListener implements View.OnClickListener {
	final UserActivity activity;

	BindShareClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// These views are looked up on every click and handed to UnbindConfirmListener2. Its
		// result handler can then relabel them after an unbind.
		TextView tvSina_Binding = (TextView) activity
				.findViewById(IdResources.tvSina_Binding);
		TextView tvSina_attention = (TextView) activity
				.findViewById(IdResources.tvSina_attention);
		TextView tvQQ_Binding = (TextView) activity
				.findViewById(IdResources.tvQQ_Binding);
		TextView tvQQ_attention = (TextView) activity
				.findViewById(IdResources.tvQQ_attention);
		TextView tvkaixin_Binding = (TextView) activity
				.findViewById(IdResources.tvkaixin_Binding);
		TextView tvkaixin_attention = (TextView) activity
				.findViewById(IdResources.tvkaixin_attention);
		TextView tvrenren_Binding = (TextView) activity
				.findViewById(IdResources.tvrenren_Binding);
		TextView tvqqzone_Binding = (TextView) activity
				.findViewById(IdResources.tvqqzone_Binding);
		UserService shareManager = UserService.getInstance();
		int shareType = Integer.parseInt(v.getTag().toString());
		// shareInfo is shared activity state. The dialog message and the type-3 bind dialog both
		// read it after this point, so it must be set first.
		activity.shareInfo = shareManager.findBoundShare(shareType);
		// 未绑定分享
		if (activity.shareInfo == null) {
			String shareTypeName = shareManager.getShareTypeName(shareType);
			activity.shareInfo = new ShareItem(shareTypeName, shareType);
		}

		// A stored token, not a found ShareItem, decides between the unbind dialog and a new bind.
		if (shareManager.hasShareToken(shareType, shareManager.getUsername(),
				activity.activity)) {
			new AlertDialog.Builder(activity)
					.setMessage("取消绑定" + activity.shareInfo.getShareName() + "？")
					.setPositiveButton(
							StringResources.install_ok,
							new UnbindConfirmListener2(this, shareType,
									tvSina_Binding, tvSina_attention,
									tvQQ_Binding, tvQQ_attention,
									tvkaixin_Binding, tvkaixin_attention,
									tvrenren_Binding, tvqqzone_Binding))
					.setNegativeButton(StringResources.get_videoinfo_goback,
							new UnbindDialogCancelListener(this)).create()
					.show();

		} else {
			// Types 2 and 4 start their login screens and call finish on activity.activity. Type 1
			// authorizes through an SsoHandler kept on the activity, type 3 shows a dialog and
			// type 5 calls bind, all without finishing. Any other type does nothing.
			if (shareType == 1) {
				// 新浪微博
				activity.ssoHandler = new SsoHandler(activity, activity.weibo);
				activity.ssoHandler.authorize(activity.new WeiboAuthCallback());
			} else if (shareType == 2) {
				Intent intent = new Intent();
				intent.setClass(activity.activity, QQLogin.class);
				intent.putExtra("isBind", true);// 绑定
				activity.startActivity(intent);
				activity.activity.finish();
			} else if (shareType == 4) {
				Intent intent = new Intent();
				intent.setClass(activity.activity, RenrenLogin.class);
				intent.putExtra("action", "UserBindShare");
				intent.putExtra("shareType", 4);
				activity.startActivity(intent);
				activity.activity.finish();
			} else if (shareType == 3) {
				// 开心绑定
				new KaixinLoginHelper(activity).showBindDialog(activity.shareInfo);

			} else if (shareType == 5) {
				new QQzoneLogin(activity.activity).bind();
			}
		}
	}
}
