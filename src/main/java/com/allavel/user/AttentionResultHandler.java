/*
 * Turns a successful follow request into feedback on screen. It is built by
 * AttentionShareClickListener, which passes itself, the clicked share type and the bound
 * ShareItem. It switches the attention picture for that type on the owner's activity to its
 * attention drawable, then toasts the followed share's name.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.DrawableResources;
import com.allavel.AppResources.IdResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AttentionResultHandler extends OnSuccessListener {
	final AttentionShareClickListener owner;
	final int shareType;
	final ShareItem binding;
	
	AttentionResultHandler(AttentionShareClickListener owner,int shareType,ShareItem binding) {
		this.owner = owner;
		this.shareType = shareType;
		this.binding = binding;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message response) {
		// Only types 1 to 3 have a picture to update here. Any other type, such as 4, skips
		// straight to the toast.
		if (shareType == 1) {
			owner.activity
					.findViewById(IdResources.tvSina_attentionPic)
					.setBackgroundResource(DrawableResources.sina_attention);
		} else if (shareType == 2) {
			owner.activity.findViewById(
					IdResources.tvQQ_attentionPic)
					.setBackgroundResource(DrawableResources.qq_attention);
		} else if (shareType == 3) {
			owner.activity.findViewById(
					IdResources.tvkaixin_attentionPic)
					.setBackgroundResource(DrawableResources.kaixin_attention);
		}
		Toast.makeText(context, "您关注了快手" + binding.getShareName(),
				Toast.LENGTH_SHORT).show();
	}
}
