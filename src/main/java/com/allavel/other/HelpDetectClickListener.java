package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.AppResources.StringResources;
import com.allavel.common.StringUtils2;

/**
 * Starts the connectivity probe. It shows the result dialog, resets the row labels and then runs
 * UrlCheckThread on a new thread.
 */
class HelpDetectClickListener implements View.OnClickListener {
	
	HelpDetectClickListener(KSHelpActivity activity) {
		this.activity=activity;
	}

	final KSHelpActivity activity;

	@Override
	public void onClick(View v) {
        // run probes
		activity.inflateDialogView();
        activity.dialogBuilder = new AlertDialog.Builder(activity.context);
        activity.dialogBuilder.setTitle(StringResources.detection_btn);
        
        try {
        	// If the lookup throws, lastUrl keeps its previous value and the substitution below
        	// uses that value.
        	activity.lastUrl = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).packageName;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // urls[1] is overwritten with the substituted text. A later click finds no placeholder
        // left, so the replacement has no further effect.
        String vodPrefix = StringUtils2.replace(activity.urls[1], "{packageName}", activity.lastUrl);
        activity.urls[1] = vodPrefix;
        
        // Each label is reset to its bare name; the handler appends the probed value when that
        // row's result arrives.
        activity.serviceConfigText.setText("页面服务器");
        activity.urlText.setText("官网服务器");
        activity.singleAssetPrefixText.setText("搜索服务器");
        activity.serviceText.setText("service");
        activity.service1Text.setText("service1");
        activity.service2Text.setText("service2");
        activity.service3Text.setText("service3");
        activity.service4Text.setText("service4");
        activity.service5Text.setText("service5");
        
        activity.dialogBuilder.setView(activity.dialogView);        
        activity.dialogBuilder.setNegativeButton(activity.getString(StringResources.str_cancel), null);
        activity.dialogBuilder.show();

        // Started only after the dialog is shown. UrlCheckThread is an inner class of the activity,
        // hence activity.new.
        new Thread(activity.new UrlCheckThread()).start();

	}

}
