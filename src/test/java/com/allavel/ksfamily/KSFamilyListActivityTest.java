/*
 * Checks the app family list: once its three apps have loaded, each row shows an install status,
 * and tapping a row asks in a dialog before downloading. The confirmed download goes into a
 * ksfamily folder beside the system download folder and is then handed to the package installer.
 * An installed app with an older version shows as upgradable and is offered as download and
 * install.
 */
package com.allavel.ksfamily;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KSFamilyListActivityTest {

	KSFamilyListActivity family;

	@Before
	public void setUp() throws Exception {
		// Storage and the download folders are set up first, since the apk path is derived from
		// the system download directory.
		mountStorage();
		PreferenceUtil.initDownloadDir(RuntimeEnvironment.getApplication());
		// the family tab of the exchange screen starts it with a plain intent
		family = Robolectric.buildActivity(KSFamilyListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSFamilyListActivity.class)).setup().get();
		// The list fills asynchronously; three rows mean the app list has arrived.
		waitUntil(() -> family.getListAdapter().getCount() == 3);
	}

	/**
	 * Builds the row's view straight from the adapter and reads its status text, so nothing
	 * depends on the rows being laid out.
	 */
	String status(int position) {
		ListView list = family.getListView();
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(AppResources.IdResources.ksappstatus)).getText().toString();
	}

	@Test
	public void aFamilyAppIsDownloadedAndHandedToTheInstaller() throws Exception {
		assertEquals("共3个应用", ((TextView) family.findViewById(AppResources.IdResources.ksfamily_mode_count)).getText().toString());
		assertEquals("未安装", status(1));
		family.onListItemClick(family.getListView(), null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The apk sits in the parent of the system download directory, under ksfamily, named after
		// the package.
		final File apk = new File(new File(PreferenceUtil.getSystemDownloadDir()).getParent() + "/ksfamily/com.allavel.vodapp.apk");
		Intent install = nextStarted(family);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// More than 60000 bytes shows that a real file was downloaded rather than an empty one.
		assertTrue(apk.length() > 60000);
	}

	@Test
	public void theInstalledAppWithAnOlderVersionIsOfferedForUpdateTheOthersForInstall() throws Exception {
		// Row 0 is the installed app with an older version; rows 1 and 2 are not installed.
		assertEquals("可升级", status(0));
		assertEquals("未安装", status(2));
		family.onListItemClick(family.getListView(), null, 0, 0);
		assertEquals("下载安装", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
