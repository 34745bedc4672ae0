package com.allavel.CloudShare;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;

import org.json.JSONObject;

/**
 * Cloud share machine code, opened from the settings for a logged-in user. It shows this
 * device's own code and keeps the code of the machine that pushes go to, the value the settings
 * and the cloud share switch read.
 */
public class CloudShareManagerActivity extends BaseActivity {

	EditText machineCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.cloudshare_manager_activity);
		super.onCreate(savedInstanceState);

		machineCode = (EditText) findViewById(AppResources.IdResources.machinecode);
		machineCode.setText(PreferenceUtil.getCloudShareMachineCode(this));

		// This device's code is its activation token, shown as in the settings.
		JSONObject activeInfo = AppActiveUtil.readActiveInfo(this);
		String token = activeInfo == null ? "0" : activeInfo.optString("token", "0");
		TextView machineInfo = (TextView) findViewById(AppResources.IdResources.machineinfo);
		machineInfo.setText(StringUtils2.formatCode(token));
	}

	/**
	 * The entered code, trimmed, is kept when the screen is left.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PreferenceUtil.putDefaultStringPref(this,
				getString(AppResources.StringResources.setting_cloudshare_machinecode_key),
				machineCode.getText().toString().trim());
	}
}
