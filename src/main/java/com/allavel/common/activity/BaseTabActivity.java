package com.allavel.common.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavel.AppResources;
import com.allavel.common.AnalyticsHelper;

/**
 * Tab host counterpart of BaseActivity and BaseListActivity.
 */
public class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnalyticsHelper.onKillProcess(this);
		super.onCreate(savedInstanceState);
		// The buttons are found only if the subclass set its content view before calling this
		// onCreate.
		Button goHomeBtn = (Button) this
				.findViewById(AppResources.IdResources.btngohome);
		if (goHomeBtn != null) {
			goHomeBtn.setVisibility(View.VISIBLE);
			goHomeBtn.setOnClickListener(new GoHomeTabListener(this));
		}

		Button backBtn = (Button) this.findViewById(AppResources.IdResources.logout_back_button);
		if (backBtn != null) {
			backBtn.setOnClickListener(new FinishTabListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
	}

}
