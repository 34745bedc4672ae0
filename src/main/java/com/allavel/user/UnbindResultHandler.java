/*
 * Applies the reply of an unbind request to UserActivity. Code 1 means success, and any other code
 * only shows a failure toast. On success it resets the views for the unbound type to their bind
 * state: the binding label gets fixed text plus the share name, and the picture gets the light
 * drawable. Where the type has an attention view, that label and picture are reset too.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.DrawableResources;
import com.allavel.AppResources.IdResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class UnbindResultHandler extends OnSuccessListener {
	final UnbindConfirmListener2 owner;
	
	UnbindResultHandler(UnbindConfirmListener2 listener) {
		this.owner = listener;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message response) {
		// The key matches the one UnbindTask2 passes to putResult. A missing entry leaves
		// userResult null, and getCode then throws NullPointerException.
		UserResult userResult = (UserResult) result
				.get("UserResult");
		if (userResult.getCode() == 1) {
			UserService userManager = UserService.getInstance();
			String shareName = userManager.getShareTypeName(owner.shareType);
			// 根据不同分享显示不同信息
			if (owner.shareType == 1) {
				// Only types 1 and 4 call clearShareTokens. The branches for types 2, 3 and 5
				// update the views alone.
				userManager.clearShareTokens(userManager.getUsername(),
						owner.parent.activity.getApplication(), owner.shareType);
				// Every label is built by putting fixed text in front of the name that
				// getShareTypeName returns for the type.
				owner.sinaBindingView.setText("绑定" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvSina_BindingPic)
						.setBackgroundResource(
								DrawableResources.sina_light);// 设置背景图片
				owner.sinaAttentionView.setText("关注快手" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvSina_attentionPic)
						.setBackgroundResource(
								DrawableResources.sina_attention);
			} else if (owner.shareType == 2) {
				owner.qqBindingView.setText("绑定" + shareName);
				owner.parent.activity.findViewById(
						IdResources.tvQQ_BindingPic)
						.setBackgroundResource(DrawableResources.qq_light);
				owner.qqAttentionView.setText("关注快手" + shareName);
				owner.parent.activity.findViewById(
						IdResources.tvQQ_attentionPic)
						.setBackgroundResource(DrawableResources.qq_attention);
			} else if (owner.shareType == 3) {
				owner.kaixinBindingView.setText("绑定" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvkaixin_BindingPic)
						.setBackgroundResource(DrawableResources.kaixin_light);
				owner.kaixinAttentionView.setText("关注快手" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvkaixin_attentionPic)
						.setBackgroundResource(DrawableResources.kaixin_attention);
			} else if (owner.shareType == 4) {
				// Types 4 and 5 have no attention views, so only their binding label and picture
				// are reset.
				userManager.clearShareTokens(userManager.getUsername(),
						owner.parent.activity.getApplication(), owner.shareType);
				owner.renrenBindingView.setText("绑定" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvrenren_BindingPic)
						.setBackgroundResource(DrawableResources.renren_light);
			} else if (owner.shareType == 5) {
				owner.qqzoneBindingView.setText("绑定" + shareName);
				owner.parent.activity
						.findViewById(IdResources.tvqqzone_BindingPic)
						.setBackgroundResource(
								DrawableResources.qqroom_light);
			}
			// A type outside 1 to 5 still gets the success toast, with no view changed.
			Toast.makeText(context, "取消绑定成功", Toast.LENGTH_SHORT)
					.show();

		} else {
			Toast.makeText(context, "取消绑定失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
