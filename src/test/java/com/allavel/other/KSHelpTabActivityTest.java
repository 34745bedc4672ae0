/*
 * Checks the two-tab help screen as the "more" menu opens it, with a download address extra. The
 * About tab must be current and must show its label through the tv_tab view of its indicator. Its
 * content intent must start KSAboutActivity with a KsAppInfo built from the extra plus the app's
 * own name, partner and version. The Help tab must start KSHelpActivity with the same app name.
 */
package com.allavel.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.ksfamily.KsAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class KSHelpTabActivityTest {

	@Test
	public void helpFromTheMoreMenuHasAboutAndHelpTabs() {
		// PopupItemClickListener passes the package's download address
		KSHelpTabActivity tabs = Robolectric.buildActivity(KSHelpTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSHelpTabActivity.class)
						.putExtra("downloadurl", "http://www.appdownloads.example/download/KSUSTV.apk")).setup().get();
		// ShadowTabHost exposes each TabSpec by tag, so the indicator view and content intent of
		// every tab can be read without switching tabs.
		ShadowTabHost host = shadowOf(tabs.getTabHost());

		assertEquals("关于", tabs.getTabHost().getCurrentTabTag());
		assertEquals("关于", ((TextView) shadowOf(host.getSpecByTag("关于")).getIndicatorAsView()
				.findViewById(AppResources.IdResources.tv_tab)).getText().toString());
		Intent about = shadowOf(host.getSpecByTag("关于")).getContentAsIntent();
		assertEquals(KSAboutActivity.class.getName(), about.getComponent().getClassName());
		KsAppInfo info = (KsAppInfo) about.getSerializableExtra("ksAppInfo");
		// The download address reaches the About tab unchanged, inside the KsAppInfo rather than
		// as a separate extra.
		assertEquals("http://www.appdownloads.example/download/KSUSTV.apk", info.getDownloadUrl());
		assertEquals("android", info.getDetailUrl());
		assertEquals("影视", info.getAppName());
		assertEquals("1.0", info.getVersionName());

		Intent help = shadowOf(host.getSpecByTag("帮助")).getContentAsIntent();
		assertEquals(KSHelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("影视", ((KsAppInfo) help.getSerializableExtra("ksAppInfo")).getAppName());
	}
}
