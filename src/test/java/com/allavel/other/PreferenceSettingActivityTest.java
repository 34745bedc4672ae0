/*
 * Tests the settings screen opened with the SystemConfigFilter extra. The tests cover the service
 * line list and the summary it writes, the machine code and defaults, hidden entries, the download
 * folder dialog, creating a folder from it, and the cloud share code. setUp mounts storage, resets
 * the download folder, stores an active token and builds a fresh activity for each test. tearDown
 * puts back the download directory property and the logged-in user name, because both live beyond
 * a single test. pref() looks preferences up by the string resource that holds their key.
 */
package com.allavel.other;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.SupportTestSupport.storeActiveInfo;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.CloudShare.CloudShareManagerActivity;
import com.allavel.common.PreferenceUtil;
import com.allavel.user.UserService;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingActivityTest {

	final Application app = RuntimeEnvironment.getApplication();
	PreferenceSettingActivity settings;
	// process-wide state the screen changes, put back after each test
	final String mediaFileDir = System.getProperty("kuaishou.downloadDir.mediaFileDir");
	final String user = UserService.getInstance().getUsername();

	@After
	public void tearDown() {
		if (mediaFileDir == null) {
			System.clearProperty("kuaishou.downloadDir.mediaFileDir");
		} else {
			System.setProperty("kuaishou.downloadDir.mediaFileDir", mediaFileDir);
		}
		UserService.getInstance().setUsername(user);
	}

	@Before
	public void setUp() throws Exception {
		mountStorage();
		// as at the app's start, the download folder follows this run's storage
		PreferenceUtil.setDownloadRootDir(app, null);
		// The machine code is shown as this token split 4-4-2: 1000000007 becomes 1000-0000-07, as
		// the first test expects.
		storeActiveInfo(app, new JSONObject().put("token", "1000000007"));
		// the "more" popup opens it with this extra
		settings = Robolectric.buildActivity(PreferenceSettingActivity.class,
				new Intent(app, PreferenceSettingActivity.class).putExtra("SystemConfigFilter", true)).setup().get();
	}

	Preference pref(int key) {
		return settings.findPreference(app.getString(key));
	}

	@Test
	public void theSettingsShowTheServiceLinesAndTheMachineCode() throws Exception {
		final ListPreference lines = (ListPreference) pref(AppResources.StringResources.setting_service_entrance_key);
		// The line list fills in asynchronously, so the test waits until it is enabled and has
		// entries before reading them.
		waitUntil(() -> lines.isEnabled() && lines.getEntries() != null);
		assertEquals(3, lines.getEntries().length);
		assertEquals("通用线路", lines.getSummary().toString());
		assertEquals("service1.media.example", lines.getEntryValues()[1].toString());

		// Setting a value must update both the summary label and the stored service entrance.
		lines.setValue("service1.media.example");
		assertEquals("电信线路", lines.getSummary().toString());
		assertEquals("service1.media.example", PreferenceUtil.getServiceEntrance(app));

		assertEquals("1000-0000-07", pref(AppResources.StringResources.setting_machinecode_key).getSummary().toString());
		assertEquals("3", ((ListPreference) pref(AppResources.StringResources.setting_download_activetask_key)).getValue());
		assertEquals("按片源顺序", pref(AppResources.StringResources.setting_systemconfig_priority_key).getSummary().toString());
		// switched off in this build
		assertNull(settings.findPreference("settingGroup_cloudaccept"));
		assertNull(pref(AppResources.StringResources.setting_shortvideo_thirdparty_player_key));
	}

	@Test
	public void theDownloadFolderIsPickedInTheFolderDialog() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "movies/hd").mkdirs();
		Preference dir = pref(AppResources.StringResources.setting_download_dir_key);
		// Because setUp reset the folder, the summary is the storage root with a trailing slash.
		assertEquals(root.getPath() + "/", dir.getSummary().toString());

		// The click goes straight through onPreferenceTreeClick, which must open the folder dialog
		// that getLatestDialog then returns.
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), dir);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The folder list is filled by posted work, so the looper is idled before the adapter is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dialog.findViewById(AppResources.IdResources.downloadDir_dialog_listview);
		// row 0 is "..", the folders follow
		int movies = -1;
		// The search starts at 1 to skip the parent row.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if ("movies".equals(list.getAdapter().getItem(i))) {
				movies = i;
			}
		}
		// Opening movies must list its subfolder hd right after the parent row, which the next
		// assert checks.
		list.performItemClick(null, movies, movies);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hd", list.getAdapter().getItem(1));

		dialog.findViewById(AppResources.IdResources.downloadDir_dialog_selectfolder).performClick();
		// The folder chosen is the one open in the dialog, movies, not its child hd. The stored
		// download root then adds a videos folder: root/movies/ gives root/movies/videos/.
		assertEquals(root.getPath() + "/movies/", dir.getSummary().toString());
		assertEquals(root.getPath() + "/movies/videos/", PreferenceUtil.getDownloadRootDir());
	}

	@Test
	public void aNewFolderIsCreatedAndOpened() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), pref(AppResources.StringResources.setting_download_dir_key));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(AppResources.IdResources.downloadDir_dialog_newfolder).performClick();

		// The name dialog's view is the text field where the new folder's name is typed.
		ShadowAlertDialog name = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		((TextView) name.getView()).setText("新片");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both the folder creation and the dialog's path label finish after the click, so each one
		// is awaited.
		waitUntil(() -> new File(root, "新片").isDirectory());
		waitUntil(() -> ((TextView) dialog.findViewById(AppResources.IdResources.downloadDir_dialog_tv)).getText().toString()
				.startsWith(root.getPath() + "/新片("));
	}

	@Test
	public void theCloudShareCodeNeedsALoginAndIsKeptByItsScreen() throws Exception {
		// With no user name, the click must show an alert titled with the not-logged-in string
		// instead of starting a screen.
		UserService.getInstance().setUsername(null);
		Preference code = pref(AppResources.StringResources.setting_cloudshare_machinecode_key);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), code);
		assertEquals(app.getString(AppResources.StringResources.cloud_machinecode_nologin),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		UserService.getInstance().setUsername("demo");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), code);
		Intent manager = shadowOf(settings).getNextStartedActivity();
		assertEquals(CloudShareManagerActivity.class.getName(), manager.getComponent().getClassName());

		// The intent the settings screen started is replayed to build the manager screen, so that
		// screen gets exactly the extras the settings passed.
		ActivityController<CloudShareManagerActivity> screen = Robolectric.buildActivity(CloudShareManagerActivity.class, manager).setup();
		assertEquals("1000-0000-07", ((TextView) screen.get().findViewById(AppResources.IdResources.machineinfo)).getText().toString());
		((TextView) screen.get().findViewById(AppResources.IdResources.machinecode)).setText(" 88886666 ");
		// The padded input checks that spaces are trimmed. The stored value is read after pause,
		// which is where the screen saves the code.
		screen.pause();
		assertEquals("88886666", PreferenceUtil.getCloudShareMachineCode(app));

		// onResume must refresh the summary from the stored code and format it as 8888-6666.
		settings.onResume();
		assertEquals("8888-6666", code.getSummary().toString());
	}
}
