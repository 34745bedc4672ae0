/*
 * Base activity that reports lifecycle events to the analytics helper. When the layout has a
 * go-home button, it shows that button and wires it to return to the index screen.
 */
package com.allavel.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavel.AppResources;
import com.allavel.common.AnalyticsHelper;

public class BaseActivity extends Activity {

	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the helper is called ahead of the platform's creation
		// work.
		AnalyticsHelper.onKillProcess(this);
		super.onCreate(savedInstanceState);
		// If no content view has been set yet, the lookup returns null and the button is left
		// alone.
		Button goHomeBtn = (Button) this
				.findViewById(AppResources.IdResources.btngohome);
		if (goHomeBtn != null) {
			goHomeBtn.setVisibility(View.VISIBLE);
			goHomeBtn.setOnClickListener(new GoHomeListener(this));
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
