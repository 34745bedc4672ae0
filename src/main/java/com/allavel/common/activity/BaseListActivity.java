/*
 * List-activity counterpart of the base activity. It reports lifecycle events to analytics, shows
 * the go-home button and wires it to return home, and makes the back button finish the activity.
 * Each button is set up only when it is found in the layout.
 */
package com.allavel.common.activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavel.AppResources;
import com.allavel.common.AnalyticsHelper;

public class BaseListActivity extends ListActivity {

	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnalyticsHelper.onKillProcess(this);
		super.onCreate(savedInstanceState);
		Button goHomeBtn = (Button) this
				.findViewById(AppResources.IdResources.btngohome);
		if (goHomeBtn != null) {
			goHomeBtn.setVisibility(View.VISIBLE);
			goHomeBtn.setOnClickListener(new GoHomeListListener(this));
		}
		
		// The back button keeps the visibility it has in the layout; only its click is wired, to
		// finish().
		Button backBtn = (Button) this.findViewById(AppResources.IdResources.logout_back_button);
		if (backBtn != null) {
			backBtn.setOnClickListener(new FinishListener(this));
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
