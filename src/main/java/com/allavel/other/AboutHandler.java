/*
 * Fills the about screen from a KsAppInfo delivered as message 0, on the thread this handler runs
 * on. The icon and name come from the app's own resources, and the version line and description
 * come from the info object. The invite-code label and the loading panel are then hidden. Any
 * other message code skips the switch and goes straight to the base handler.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.StringUtils2;
import com.allavel.ksfamily.KsAppInfo;

class AboutHandler extends Handler {

	final KSAboutActivity activity;

	AboutHandler(KSAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:
			// A message whose obj is null leaves every view untouched, so the loading panel stays
			// visible.
			KsAppInfo appInfo = (KsAppInfo) msg.obj;
			if (appInfo != null) {
				ImageView appIcon = (ImageView) activity
						.findViewById(R.id.ksapp_icon);
				if (appIcon != null)
					appIcon.setImageResource(activity.getApplicationInfo().icon);

				TextView appName = (TextView) activity
						.findViewById(R.id.ksapp_name);
				if (appName != null)
					appName.setText(activity.getString(R.string.app_name));

				TextView appVersionName = (TextView) activity
						.findViewById(R.id.ksapp_versionname);
				if (appVersionName != null) {
					String versionname = activity
							.getString(R.string.versionname_text);
					// Fills the two placeholders in the resource template, e.g. "v{versionname}
					// ({versioncode})" with "2.1" and 5 becomes "v2.1 (5)".
					versionname = StringUtils2.replace(versionname,
							"{versionname}", appInfo.getVersionName());
					versionname = StringUtils2.replace(versionname,
							"{versioncode}", String.valueOf(appInfo
									.getVersionCode()));
					appVersionName.setText(versionname);
				}

				TextView bookreadNumLable = (TextView) this.activity
						.findViewById(R.id.ksapp_invitecode_label);
				// Unlike the views above, this one is not null-checked, so the layout must contain
				// it.
				bookreadNumLable.setVisibility(View.GONE);

				TextView appDescription = (TextView) activity
						.findViewById(R.id.ksapp_description);
				if (appDescription != null)
					appDescription.setText(appInfo.getDescription());

				LinearLayout loadProgress = (LinearLayout) activity
						.findViewById(R.id.loadProgress);
				loadProgress.setVisibility(View.GONE);
			}
			break;
		}
		// Reached for every message code, after the switch.
		super.handleMessage(msg);
	}

}
