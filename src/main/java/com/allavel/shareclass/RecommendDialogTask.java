/*
 * Posted to the UI thread by ShareHelper.shareVideo to build and show the compose dialog. It
 * records the chosen channel as a numeric share type, computes the byte budget left for the user's
 * text, and wires ShareTextWatcher and ShareOnClickListener, which both read the helper state set
 * here.
 */
package com.allavel.shareclass;

import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.UrlFactory;
import com.allavel.common.VideoAsset;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class RecommendDialogTask implements Runnable{
	final ShareHelper helper;
	final VideoAsset video;
	final String contentText;
	final int shareIndex;
	
	RecommendDialogTask(ShareHelper helper,final VideoAsset video,final String contentText,final int shareIndex) {
		this.helper = helper;
		this.video = video;
		this.contentText = contentText;
		this.shareIndex = shareIndex;
	}

	@Override
	public void run() {
		// A new list on each run, so a share type from an earlier dialog is not carried over.
		helper.pendingShareTypes = new ArrayList();
	
		WindowManager.LayoutParams lp = null;
		WindowManager m = helper.activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		View initTrendView = View.inflate(helper.activity,R.layout.recommend_dialog1, null);
		final Dialog dialog = new Dialog(helper.activity,R.style.dialog);
		dialog.setContentView(initTrendView);
		Button cancel = (Button) initTrendView.findViewById(R.id.recommendpop_Cancel_button);
		Button okButton = (Button) initTrendView.findViewById(R.id.recommendpop_Ok_button);
		if (cancel != null) {
			cancel.setOnClickListener(new DialogDismissListener(this,dialog));
		}
		Window dialogWindow = dialog.getWindow();
		lp = dialogWindow.getAttributes();
		// The height is fixed at 450 pixels and the width is 90% of the display, e.g. 648 on a
		// 720-pixel-wide screen.
		lp.height = 450;
		lp.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
		
		// Maps channel keys to share types: sina 1, qq 2, renren 4, kaixin 3, tenxun 5. Any other
		// key leaves the list empty.
		if (helper.selectedChannel.equals("sina")) {
			helper.pendingShareTypes.add(Integer.valueOf(1));
		} else if (helper.selectedChannel.equals("qq")) {
			helper.pendingShareTypes.add(Integer.valueOf(2));
		} else if (helper.selectedChannel.equals("renren")) {
			helper.pendingShareTypes.add(Integer.valueOf(4));
		} else if (helper.selectedChannel.equals("kaixin")) {
			helper.pendingShareTypes.add(Integer.valueOf(3));
		} else if (helper.selectedChannel.equals("tenxun")) {
			helper.pendingShareTypes.add(Integer.valueOf(5));
		}
		
		final EditText inputEdit = (EditText) initTrendView.findViewById(R.id.sendrecommendcontent);
		final TextView sizeView = (TextView) initTrendView.findViewById(R.id.inputSize);
		
		// An existing helper.video is kept; only an empty one takes the argument.
		if (helper.video == null) {
			helper.video = video;
		}
		String shareAssetName = helper.video.getAssetName();
		if (shareAssetName.length() > 20)
			shareAssetName = shareAssetName.substring(0, 20);
		// A non-empty contentText leaves remainingBytes unchanged. Otherwise the budget is
		// maxLength minus the GBK byte length of the bracketed name plus the asset URL, e.g. 274 -
		// 80 = 194.
		if (contentText != null &&!"".equals(contentText)) {

		} else {			
			String tmpStr = "《" + shareAssetName + "》" + UrlFactory.buildUrl(video.getAssetType(), String.valueOf(video.getAssetId()),helper.activity);
			try {
				helper.remainingBytes = helper.maxLength - tmpStr.getBytes("gbk").length;
			} catch (UnsupportedEncodingException e1) {

			}
		}
		// Shows half the byte budget, since GBK encodes each CJK character in two bytes; 194 shows
		// 97.
		sizeView.setText(String.valueOf(helper.remainingBytes / 2));
		inputEdit.addTextChangedListener(new ShareTextWatcher(this,sizeView,inputEdit));
		if (okButton != null) {
			okButton.setOnClickListener(new ShareOnClickListener(this,inputEdit,dialog));
		}
	}

}
