/*
 * Settings screen built from an XML preference resource. onCreate fills list entries and
 * summaries, sets checkboxes from PreferenceUtil and shows two formatted codes. It then removes
 * every item whose display-flag string resource is "false" and last starts the background
 * configuration load. Clicks arrive in onPreferenceTreeClick. The cloud-share code row opens a
 * login prompt or the cloud-share manager, the third-party player row clears the stored player
 * config, and the download-directory row opens DownloadDirDialog. That dialog lists subfolders and
 * passes its listings to a handler as messages. The change callbacks keep list summaries in step
 * with the selected entry and copy the fullscreen flag into a second preferences file.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.R;
import com.allavel.CloudShare.CloudShareManagerActivity;
import com.allavel.common.AppLog;
import com.allavel.common.FileUtil;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceSettingActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, OnPreferenceChangeListener,
		OnPreferenceClickListener {

	/**
	 * Set to this same instance in onCreate and used as the context for reading the activation
	 * info.
	 */
	Context activity = null;
	String logTag = "PreferenceSettingActivity";

	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate adds any content, or the window rejects the custom title
		// request; the title layout itself can only be set afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_back);
		Button backButton = (Button) this
				.findViewById(R.id.logout_back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new SettingBackClickListener(this));
		}

		Button btngohome = (Button) this.findViewById(R.id.btngohome);
		if (btngohome != null) {
			btngohome.setVisibility(View.VISIBLE);
			btngohome.setOnClickListener(new SettingHomeClickListener(this));
		}

		TextView titleMsg = (TextView) this.findViewById(R.id.title_msg);
		if (titleMsg != null) {
			titleMsg.setText(R.string.setting);
		}

		activity = this;

		// All findPreference lookups below depend on this resource having been loaded first;
		// before it they return null.
		addPreferencesFromResource(R.xml.preferencesetting_activity);

		Preference downloadDirPreference = (Preference) findPreference(getString(R.string.setting_download_dir_key));
		String currDownloadDir = PreferenceUtil.getDownloadRootDir();

		AppLog.logVerbose(logTag, "currDownloadDir = " + currDownloadDir);

		// A null or blank stored root is reset by passing null to PreferenceUtil and read again,
		// and endsWith on the next line requires that re-read to give a non-null value.
		if ((currDownloadDir == null) || "".equals(currDownloadDir.trim())) {
			PreferenceUtil.setDownloadRootDir(this, null);
			currDownloadDir = PreferenceUtil.getDownloadRootDir();
		}
		// Shows the parent of the app's own folder, not the folder itself. For example, root
		// "/sdcard/dl" with folder name "/dl" is cut at lastIndexOf to "/sdcard", and the missing
		// slash is appended to give "/sdcard/".
		if (currDownloadDir.endsWith(getString(R.string.kuaishou_downloadDir))) {
			currDownloadDir = currDownloadDir.substring(0, currDownloadDir
					.lastIndexOf(getString(R.string.kuaishou_downloadDir)));
			if (!currDownloadDir.endsWith("/")) {
				currDownloadDir += "/";
			}
		}
		AppLog.logVerbose(logTag, "currDownloadDir = " + currDownloadDir);
		downloadDirPreference.setSummary(currDownloadDir);

		ListPreference activeTaskSetting = (ListPreference) findPreference(getString(R.string.setting_download_activetask_key));
		// With max empty, labels and stored values are identical: i + 1 is added as an int before
		// the string concatenation, so the loop gives "1", "2" and "3".
		String max = "";
		CharSequence entries[] = new CharSequence[3];
		CharSequence entryValues[] = new CharSequence[3];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = i + 1 + max;
			entryValues[i] = i + 1 + "";
		}

		activeTaskSetting.setEntries(entries);
		activeTaskSetting.setEntryValues(entryValues);

		// 将控件设置为当前值
		if (activeTaskSetting.getEntry() != null
				&& !"".equals(activeTaskSetting.getEntry()))
			activeTaskSetting.setSummary(activeTaskSetting.getEntry());
		else {
			// When no stored value matches an entry, the third option "3" becomes both the summary
			// and the stored value.
			activeTaskSetting.setSummary(entries[2]);
			activeTaskSetting.setValue((String) entryValues[2]);
		}

		ListPreference systemPriority = (ListPreference) findPreference(getString(R.string.setting_systemconfig_priority_key));
		String[] priorityItems = getResources().getStringArray(
				R.array.setting_systemconfig_priority_entries);
		// Stored values are list positions as strings, "0" to "n-1", so the saved value is the
		// index into the entries array; with no match, the first entry is the default.
		CharSequence systemPriorityEntryValues[] = new CharSequence[priorityItems.length];
		for (int i = 0; i < priorityItems.length; i++) {
			systemPriorityEntryValues[i] = i + "";
		}

		systemPriority.setEntries(priorityItems);
		systemPriority.setEntryValues(systemPriorityEntryValues);

		if (systemPriority.getEntry() != null
				&& !"".equals(systemPriority.getEntry()))
			systemPriority.setSummary(systemPriority.getEntry());
		else {
			systemPriority.setSummary(priorityItems[0]);
			systemPriority
					.setValue((String) systemPriorityEntryValues[0]);
		}

		CheckBoxPreference lowbitrateSwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_lowbitrate_model_key));
		// Checkbox states are taken from PreferenceUtil, not left to whatever the checkbox keys
		// hold.
		lowbitrateSwitch.setChecked(PreferenceUtil
				.isLowBitrateMode(this.getApplication()));

		CheckBoxPreference downloadWifiOnlySwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_download_wifi_key));
		downloadWifiOnlySwitch.setChecked(PreferenceUtil
				.isDownloadWifiOnly(this.getApplication()));

		CheckBoxPreference autoResumeSwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_download_autoResume_key));
		autoResumeSwitch.setChecked(PreferenceUtil
				.isAutoResume(this.getApplication()));

		CheckBoxPreference fullscreenSwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_videoplayer_fullscreen_key));
		fullscreenSwitch.setChecked(PreferenceUtil
				.isFullscreen(this.getApplication()));

		CheckBoxPreference thirdpartyVideoplayerSwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_thirdparty_videoplayer_key));
		thirdpartyVideoplayerSwitch.setChecked(PreferenceUtil
				.isThirdPartyPlayer(this.getApplication()));

		ListPreference softPlayerBufferSize = (ListPreference) findPreference(getString(R.string.setting_softvideoplayer_buffersize_key));
		String[] softPlayerBufferSizeItems = getResources().getStringArray(
				R.array.setting_softvideoplayer_buffersize_entries);
		// Same index-as-value scheme as the priority list, with the first entry as the default.
		CharSequence softplayerBufferSizeEntryValues[] = new CharSequence[softPlayerBufferSizeItems.length];
		for (int i = 0; i < softPlayerBufferSizeItems.length; i++) {
			softplayerBufferSizeEntryValues[i] = String.valueOf(i);
		}

		softPlayerBufferSize.setEntries(softPlayerBufferSizeItems);
		softPlayerBufferSize.setEntryValues(softplayerBufferSizeEntryValues);

		if (softPlayerBufferSize.getEntry() != null
				&& !"".equals(softPlayerBufferSize.getEntry()))
			softPlayerBufferSize.setSummary(softPlayerBufferSize.getEntry());
		else {
			softPlayerBufferSize.setSummary(softPlayerBufferSizeItems[0]);
			softPlayerBufferSize.setValue((String) softplayerBufferSizeEntryValues[0]);
		}

		CheckBoxPreference favoriteNoticeSwitch = (CheckBoxPreference) findPreference(getString(R.string.setting_favorite_notice_key));
		favoriteNoticeSwitch.setChecked(PreferenceUtil.isFavoriteNotice(this
				.getApplication()));

		/* 读取云分享码: */
		String cloudShare_machineCode_displayStr = StringUtils2
				.formatCode(PreferenceUtil.getCloudShareMachineCode(this
						.getApplication()));
		// Shown once here and refreshed on every onResume.
		findPreference(getString(R.string.setting_cloudshare_machinecode_key))
				.setSummary(cloudShare_machineCode_displayStr);

		Preference curthirdPartyPlayerPreference = (Preference) findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
		SharedPreferences sharedPreferences = getSharedPreferences(
				getString(R.string.video_preference), 0);
		// Only the first value the map iterator yields is read. It must be JSON with a "lable"
		// field; anything else is silently ignored and the summary from the XML stays.
		Map<String, ?> prefs = sharedPreferences.getAll();
		Collection<?> values = prefs.values();
		Iterator<?> it = values.iterator();
		if (it.hasNext()) {
			String cur_thirdParty_playerlable = it.next().toString();
			try {
				JSONObject jsonObject = new JSONObject(
						cur_thirdParty_playerlable);
				curthirdPartyPlayerPreference.setSummary(jsonObject
						.getString("lable"));
			} catch (JSONException e) {
			}
		}
		/* 读取机器码: */
		JSONObject jsonObject = com.allavel.common.AppActiveUtil
				.readActiveInfo(activity);
		// Stays "0" when there is no activation info or no "token" field, and is formatted the
		// same way as the cloud-share code.
		String token = "0";
		if (jsonObject != null) {
			try {
				token = jsonObject.getString("token");
			} catch (Exception e) {
				AppLog.logVerbose(logTag, "JSONException = " + e.getMessage());
			}
		}
		token = StringUtils2.formatCode(token);
		findPreference(getString(R.string.setting_machinecode_key))
				.setSummary(token);
		/* 读取机器码结束-------------------------------------- */

		PreferenceScreen settingScreen = (PreferenceScreen) findPreference("settingScreen");
		// Groups are looked up by literal keys, which must match the keys in the XML resource.
		PreferenceGroup settingGroup_system = (PreferenceGroup) findPreference("settingGroup_system");
		PreferenceGroup settingGroup_download = (PreferenceGroup) findPreference("settingGroup_download");
		PreferenceGroup settingGroup_play = (PreferenceGroup) findPreference("settingGroup_play");
		PreferenceGroup settingGroup_cloudshare = (PreferenceGroup) findPreference("settingGroup_cloudshare");
		PreferenceGroup settingGroup_cloudaccept = (PreferenceGroup) findPreference("settingGroup_cloudaccept");
		PreferenceGroup settingGroup_favorite_notice = (PreferenceGroup) findPreference("settingGroup_favorite_notice");

		// Each display flag hides its item only when the string resource is exactly "false"; any
		// other value keeps the item.
		if ("false".equals(getString(R.string.setting_download_autoResume_display))) {
			settingGroup_download.removePreference(autoResumeSwitch);
		}

		if ("false".equals(getString(R.string.setting_download_wifi_display))) {
			settingGroup_download.removePreference(downloadWifiOnlySwitch);
		}

		if ("false".equals(getString(R.string.setting_download_dir_display))) {
			settingGroup_download.removePreference(downloadDirPreference);
		}

		if ("false".equals(getString(R.string.setting_download_activetask_display))) {
			settingGroup_download.removePreference(activeTaskSetting);
		}

		if ("false".equals(getString(R.string.setting_service_entrance_display))) {
			// Looked up only here, since the entrance list is not referenced anywhere else in
			// onCreate.
			ListPreference entranceSetting = (ListPreference) findPreference(getString(R.string.setting_service_entrance_key));
			settingGroup_system.removePreference(entranceSetting);
		}

		if ("false".equals(getString(R.string.setting_videoplayer_fullscreen_display))) {
			settingGroup_play.removePreference(fullscreenSwitch);
		}

		if ("false".equals(getString(R.string.setting_thirdparty_videoplayer_display))) {
			settingGroup_play.removePreference(thirdpartyVideoplayerSwitch);
		}

		if ("false".equals(getString(R.string.setting_lowbitrate_model_display))) {
			settingGroup_system.removePreference(lowbitrateSwitch);
		}

		if ("false".equals(getString(R.string.setting_systemconfig_priority_display))) {
			settingGroup_system.removePreference(systemPriority);
		}

		if ("false".equals(getString(R.string.setting_cloudshare_machinecode_display))) {
			settingScreen.removePreference(settingGroup_cloudshare);
		}

		if ("false".equals(getString(R.string.setting_cloudaccept_switch_display))) {
			settingScreen.removePreference(settingGroup_cloudaccept);
		}

		if ("false".equals(getString(R.string.thirdparty_player_switch))) {
			settingGroup_play.removePreference(curthirdPartyPlayerPreference);
		}

		// Removes the whole download and cloud-accept groups. The null checks cover a resource
		// that lacks either group.
		if ("false".equals(getString(R.string.download_switch))) {
			if (settingGroup_download != null)
				settingScreen.removePreference(settingGroup_download);
			if (settingGroup_cloudaccept != null)
				settingScreen.removePreference(settingGroup_cloudaccept);
		}

		if ("false".equals(getString(R.string.setting_favorite_notice_display))) {
			settingGroup_favorite_notice.removePreference(favoriteNoticeSwitch);
		}

		// Runs after all removals, so an entrance removed above is not found by loadConfig.
		this.loadConfig(this);
	}

	/**
	 * Returns true, accepting the change, only for the four keys below. For the fullscreen key it
	 * writes false under the fullscreen attribute in the video progress file;
	 * onSharedPreferenceChanged writes the checkbox's actual value there.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		AppLog.logVerbose(logTag, "preference is changed");
		AppLog.logVerbose(logTag, "preference.key----------->>"
				+ preference.getKey());

		if (preference.getKey().equals(
				getString(R.string.setting_download_autoResume_key))) {
			AppLog.logVerbose(logTag,
					"setting_download_autoResume_key preference is changed");

		} else if (preference.getKey().equals(getString(R.string.setting_download_wifi_key))) {
			AppLog.logVerbose(logTag,
					"setting_download_wifi_key preference is changed");

		} else if (preference.getKey()
				.equals(getString(R.string.setting_download_dir_key))) {
		} else if (preference.getKey()
				.equals(getString(R.string.setting_videoplayer_fullscreen_key))) {
			AppLog.logVerbose(logTag, "--------------newValue = " + newValue);

			SharedPreferences sharedPreferences = getSharedPreferences(
					getString(R.string.video_progress_settings), 0);
			Editor editor = sharedPreferences.edit();
			// 记录屏幕方向
			editor.putBoolean(
					getString(R.string.video_fullscreen_attr),
					false);
			editor.commit();
		} else {
			// Returning false makes the framework keep the old value for any other key.
			return false;
		}

		return true;
	}

	/**
	 * Wipes every entry in the video preference file and blanks the row's summary. It returns
	 * false so the normal click handling still runs.
	 */
	public boolean onPreferenceClick(Preference preference) {
		AppLog.logVerbose(logTag, "preference.key=====" + preference.getKey());

		if (preference.getKey().equals(
				getString(R.string.setting_shortvideo_thirdparty_player_key))) {
			// 清空第三方播放器配置:
			Preference curthirdPartyPlayerPreference = findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
			SharedPreferences sharedPreferences = getSharedPreferences(
					getString(R.string.video_preference), 0);
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			curthirdPartyPlayerPreference.setSummary("");
		}
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		String settingKey = preference.getKey();
		AppLog.logVerbose(logTag, "key=====" + settingKey);
		// Rows without a key, such as groups, go straight to the default handling.
		if (settingKey == null) {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		if (settingKey
				.equals(getString(R.string.setting_cloudshare_machinecode_key))) {
			// 如果没有登入则转入到登入页面:
			String username = UserService.getInstance().getUsername();
			// A null or whitespace-only username counts as not logged in and brings up a dialog
			// whose positive button leads to login.
			if (username == null || username.trim().length() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.ksicon)
						.setTitle(
								getString(R.string.cloud_machinecode_nologin))
						.setPositiveButton(
								R.string.str_login,
								new SettingLogoutClickListener(this))
						.setNegativeButton(R.string.str_cancel,
								new SettingNoopClickListener(this)).create();
				dialog.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CloudShareManagerActivity.class);
				this.startActivity(intent);
			}

		} else if (preference.getKey().equals(
				getString(R.string.setting_shortvideo_thirdparty_player_key))) {
			// 清空第三方播放器配置:
			Preference curthirdPartyPlayerPreference = findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
			// Clears the whole video preference file, not only the player entry, and shows the "no
			// third-party player" text.
			SharedPreferences sharedPreferences = getSharedPreferences(
					getString(R.string.video_preference), 0);
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			curthirdPartyPlayerPreference
					.setSummary(getString(R.string.not_have_thirdparty_player));
		} else if (preference.getKey().equals(getString(R.string.setting_download_dir_key))) {
			Dialog dialog = new DownloadDirDialog(this);
			dialog.show();
		}

		// Reached by every keyed row as well, so the default tree-click handling always runs after
		// the branches above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cloud-share code is read again on every resume, so a value stored while another
		// screen was on top is shown on return.
		Preference curPref = findPreference(getString(R.string.setting_cloudshare_machinecode_key));
		if (curPref != null) {
			// 读取云分享码:
			String machineCode = PreferenceUtil
					.getCloudShareMachineCode(this.getApplication());
			String cloudShare_machineCode_displayStr = StringUtils2
					.formatCode(machineCode);
			curPref.setSummary(cloudShare_machineCode_displayStr);
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		AppLog.logVerbose(logTag, "key------------------" + key);
		ListPreference lp;
		if (key.equals(getString(R.string.setting_service_entrance_key))) {
			lp = (ListPreference) findPreference(getString(R.string.setting_service_entrance_key));
			// Summaries of list rows mirror the label of the entry now selected.
			lp.setSummary(lp.getEntry());
		} else if (key
				.equals(getString(R.string.setting_videoplayer_fullscreen_key))) {
			// Reads the new checkbox value, defaulting to false if it is absent, and copies it
			// into the video progress file under the fullscreen attribute.
			boolean newValue = sharedPreferences.getBoolean(
					getString(R.string.setting_videoplayer_fullscreen_key), false);
			AppLog.logVerbose(logTag, "---newValue = " + newValue);

			SharedPreferences videoSharedPreferences = getSharedPreferences(
					getString(R.string.video_progress_settings), 0);
			Editor videoSharedPreferencesEditor = videoSharedPreferences.edit();
			// 记录屏幕方向
			videoSharedPreferencesEditor.putBoolean(
					getString(R.string.video_fullscreen_attr),
					newValue);
			videoSharedPreferencesEditor.commit();
		} else if (key.equals(getString(R.string.setting_download_activetask_key))) {
			lp = (ListPreference) findPreference(getString(R.string.setting_download_activetask_key));
			lp.setSummary(lp.getEntry());
		} else if (key.equals(getString(R.string.setting_lowbitrate_model_key))) {
			// The low-bitrate switch only shows a short tip; nothing else is updated here.
			Toast.makeText(this.getApplication(),
					R.string.setting_change_tip,
					Toast.LENGTH_SHORT).show();
		} else if (key.equals(getString(R.string.setting_systemconfig_priority_key))) {
			lp = (ListPreference) findPreference(getString(R.string.setting_systemconfig_priority_key));
			lp.setSummary(lp.getEntry());
		} else if (key.equals(getString(R.string.setting_softvideoplayer_buffersize_key))) {
			lp = (ListPreference) findPreference(getString(R.string.setting_softvideoplayer_buffersize_key));
			lp.setSummary(lp.getEntry());
		}
	}

	private void loadConfig(Context context) {
		// Disabled while loading; only ServiceListCallback re-enables it. A hidden entrance is not
		// found.
		Preference entrance = findPreference(getString(R.string.setting_service_entrance_key));
		if (entrance != null) {
			entrance.setEnabled(false);
		}

		// The runner shows the given progress text and runs ServiceListLoadTask. It then calls
		// ServiceListCallback on success or SettingLoadErrorCallback on failure.
		TaskRunner tr = new TaskRunner(context);
		tr.setMessage("正在载入系统配置信息...");
		tr.setWorker(new ServiceListLoadTask(this));
		tr.setSuccessListener(new ServiceListCallback(this));
		tr.setErrorListener(new SettingLoadErrorCallback(this, context));
		tr.execute();
	}

	/* 下载目录选择对话框: */
	public class DownloadDirDialog extends Dialog {

		/**
		 * Refers to the enclosing settings activity, not the dialog.
		 */
		final PreferenceSettingActivity activity = PreferenceSettingActivity.this;
		Context context = null;
		/**
		 * Message codes understood by DownloadDirHandler: 0 carries a list of folder names, and 1
		 * carries a path string.
		 */
		static final int MSG_LOAD_LIST = 0;
		static final int MSG_SHOW_PATH = 1;
		/**
		 * Folder being browsed; it stays empty if no download root is stored.
		 */
		String currentDir = "";
		private View headerView = null;

		public DownloadDirDialog(Context context) {
			super(context, R.style.dialogNoTitle);
			this.context = context;
		}

		/**
		 * Created with the dialog itself, before onCreate, so both onCreate and sendToHandler can
		 * post to it.
		 */
		Handler handler = new DownloadDirHandler(this);

		class DirAdapter extends ArrayAdapter<String> {

			private List<String> items = null;

			public DirAdapter(Context context, int textViewResourceId,
					List<String> objects) {
				super(context, textViewResourceId, objects);
				this.items = objects;
			}

			/**
			 * Reuses convertView when given and inflates a new row otherwise. Any error while
			 * filling the row is swallowed, and the row is returned as it is.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					row = inflater.inflate(
							R.layout.download_dirlist_dialog_row, null);
				}

				try {
					String dirName = items.get(position);
					if (dirName != null) {
						TextView dirNameTextView = (TextView) row
								.findViewById(R.id.downloadDir_dialog_dirname);
						if (dirNameTextView != null)
							dirNameTextView.setText(dirName);
					}
				} catch (Exception e) {
				}
				return row;
			}
		}

		/**
		 * Returns the names of non-hidden subdirectories, in the order FileUtil.sortFilesByName
		 * gives. For a root holding "a/", ".cache/" and "b.txt" the result is ["a"]. A null root,
		 * a plain file or an exception gives an empty or partial list.
		 */
		final List<String> listSubdirs(String rootDir) {

			List<String> items = new ArrayList<String>();

			if (rootDir != null) {
				try {
					File _rootDirs = new File(rootDir);
					if (_rootDirs.isDirectory()) {
						File _rootLists[] = FileUtil
								.sortFilesByName(_rootDirs);
						if (_rootLists != null && _rootLists.length > 0) {
							for (int i = 0; i < _rootLists.length; i++) {
								File _tempFiles = _rootLists[i];
								if (_tempFiles.isDirectory()
										&& (!_tempFiles.getName()
												.startsWith(".")))
									items.add(_tempFiles.getName());
							}
						}
					}
				} catch (Exception e) {
				}
			}

			return items;
		}

		final void showNewFolderDialog() {
			// The name is read later from this EditText by CreateFolderDialogClickListener when OK
			// is pressed.
			EditText dirNameEditText = new EditText(
					PreferenceSettingActivity.this.getApplication());

			AlertDialog dialog = new AlertDialog.Builder(this.context)
					.setIcon(R.drawable.ksicon)
					.setTitle(
							PreferenceSettingActivity.this
									.getString(R.string.app_name))
					.setView(dirNameEditText)
					.setPositiveButton(R.string.str_ok,
							new CreateFolderDialogClickListener(this,
									dirNameEditText))
					.setNegativeButton(R.string.str_cancel,
							new NoOpDialogClickListener(this)).create();
			dialog.show();
		}

		final void sendToHandler(String dirPath) {
			// Message.obtain with the handler sets the target, so sendToTarget delivers the path
			// to DownloadDirHandler as MSG_SHOW_PATH.
			Message msg = Message.obtain(handler);
			msg.obj = dirPath;
			msg.what = MSG_SHOW_PATH;
			msg.sendToTarget();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.download_dirlist_dialog);
			// Cuts the root at the first occurrence of the app folder name; a root without it is kept whole.
			if (PreferenceUtil.getDownloadRootDir() != null) {
				String rootDir = PreferenceUtil.getDownloadRootDir();
				int appDirIndex = rootDir.indexOf(
						getString(R.string.kuaishou_downloadDir));
				currentDir = appDirIndex >= 0 ? rootDir.substring(0,
						appDirIndex) : rootDir;
			}

			// For this partner value only, browsing falls back to "/mnt/" if the folder is
			// missing, unwritable, not a directory or smaller than 1 GiB. The block count is cast
			// to long first because, e.g., 2,000,000 blocks × 4096 bytes = 8,192,000,000 overflows
			// an int; the limit is 1024L*1024*1024 = 1,073,741,824 bytes.
			if ("examplepartner".equals(getString(R.string.partner))) {
				File tmpDir = new File(currentDir);
				if (!tmpDir.exists()) {
					// 使用内部存储卡
					currentDir = "/mnt/";
				} else {
					StatFs sf = new StatFs(tmpDir.getAbsolutePath());
					AppLog.logVerbose(logTag, " sf.getBlockCount() = " + sf.getBlockCount());
					if (((long) sf.getBlockCount()) * (sf.getBlockSize()) < 1024L * 1024 * 1024
							|| !tmpDir.canWrite() || !tmpDir.isDirectory()) {
						// 使用内部存储卡
						currentDir = "/mnt/";
					}
				}
			}

			TextView dirTextView = (TextView) findViewById(R.id.downloadDir_dialog_tv);
			if (dirTextView != null)
				dirTextView.setText(currentDir);

			// The three buttons are not null-checked, so the dialog layout must contain them.
			Button okButton = (Button) findViewById(R.id.downloadDir_dialog_selectfolder);
			okButton.setOnClickListener(new SetDownloadDirClickListener(this));

			Button cancelButton = (Button) findViewById(R.id.downloadDir_dialog_cancel);
			cancelButton.setOnClickListener(new DismissDialogClickListener(
					this));

			Button newFolderbutton = (Button) findViewById(R.id.downloadDir_dialog_newfolder);
			newFolderbutton
					.setOnClickListener(new CreateFolderClickListener(this));

			ListView listView = (ListView) findViewById(R.id.downloadDir_dialog_listview);
			// The ".." header row takes list position 0, ahead of the adapter rows.
			headerView = View.inflate(this.context,
					R.layout.download_dirlist_dialog_row, null);
			TextView dirNameTextView = (TextView) headerView
					.findViewById(R.id.downloadDir_dialog_dirname);
			if (dirNameTextView != null)
				dirNameTextView.setText("..");
			listView.addHeaderView(headerView);
			listView.setOnItemClickListener(new DirItemClickListener(this));

			// The first listing is built right here on the calling thread and then handed to the
			// handler as MSG_LOAD_LIST.
			Message msg = Message.obtain(handler);
			msg.obj = listSubdirs(currentDir);
			msg.what = MSG_LOAD_LIST;
			msg.sendToTarget();
		}

		protected void onStop() {
			// Only writes a debug log when the dialog stops.
			AppLog.logDebug("TAG", "+++++++++++++++++++++++++++");

		}
	}

}
