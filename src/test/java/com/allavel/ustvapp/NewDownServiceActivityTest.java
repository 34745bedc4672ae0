/*
 * Robolectric tests of the download manager screen opened from the bottom bar. Each test starts a
 * fresh download service on mounted storage. openFromTheBar builds a plain activity, clicks the
 * navigation listener and replays the intent it starts into the manager; row reads list rows past
 * the header. The tests cover the finished tab with its disk header and select-all delete,
 * resuming a paused task from the downloading tab, and uploading offline play records at most once
 * every three days.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.DownloadTestSupport.offlineUploadsReceived;
import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoDownloadTask;
import com.allavel.user.UserService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDownServiceActivityTest {

	/**
	 * Started anew for each test in setUp, before any manager screen is opened.
	 */
	DownloadService service;

	@Before
	public void setUp() {
		mountStorage();
		service = startService(DownloadService.class);
	}

	/** The manager as the bottom bar's downloads item opens it. */
	static NewDownServiceActivity openFromTheBar() {
		// A bare Activity only hosts the listener; clicking with a null view is enough for it to
		// start the manager.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new NavigationProfileListener(screen).onClick(null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(NewDownServiceActivity.class, next).setup().get();
	}

	/**
	 * Adapter position 0 is the header with the disk figures, so row index 0 is read from position
	 * 1.
	 */
	static View row(NewDownServiceActivity manager, int index) {
		ListView list = manager.getListView();
		return list.getAdapter().getView(index + 1, null, list);
	}

	@Test
	public void theFinishedTabListsTheDownloadedAssetWhichEditSelectAllAndDeleteRemove() throws Exception {
		final VideoDownloadTask task = DownloadServiceTest.download(service, DownloadServiceTest.episode(100101, "星际边境 第1集", 1001));
		waitUntil(() -> task.isFinished());
		final File media = new File(task.defaultMediaFileDir());
		// The media folder must exist first, or the later check that delete removed it would prove
		// nothing.
		assertTrue(media.exists());

		final NewDownServiceActivity manager = openFromTheBar();
		waitUntil(() -> manager.getListAdapter().getCount() == 1);
		// The row shows the asset's season name, not the episode's name.
		assertEquals("星际边境 第一季", ((TextView) row(manager, 0).findViewById(R.id.assetsname)).getText().toString());
		View header = manager.getListView().getAdapter().getView(0, null, manager.getListView());
		// with no folder chosen in the settings, the folder the downloads use is measured
		String disk = ((TextView) header.findViewById(R.id.memoryslable)).getText().toString();
		// The text is passed as the failure message; it must begin with the total-space label and
		// not report zero bytes.
		assertTrue(disk, disk.startsWith("总空间:") && !disk.startsWith("总空间:0B"));

		manager.editButton.performClick();
		// Edit mode reveals the column with the select-all and delete buttons.
		assertEquals(View.VISIBLE, manager.columnLayout.getVisibility());
		manager.selectAllButton.performClick();
		assertEquals(1, manager.selectedTasks.size());
		manager.deleteButton.performClick();
		// Deletion runs in the background, so the test waits for both the media folder and the row
		// to disappear.
		waitUntil(() -> !media.exists() && manager.getListAdapter().getCount() == 0);
		// The task's record file, named after its task id with ".task" in the system download
		// folder, is removed too.
		assertFalse(new File(PreferenceUtil.getSystemDownloadDir(), task.getTaskId() + ".task").exists());
	}

	@Test
	public void theDownloadingTabResumesAPausedTaskWhenItIsTapped() throws Exception {
		final VideoDownloadTask task = DownloadServiceTest.download(service, DownloadServiceTest.episode(100201, "律师事务所 第1集", 1002));
		// Detaching the task leaves it waiting, which the manager shows as paused.
		service.detachTask(task);
		assertTrue(task.isWaiting());

		final NewDownServiceActivity manager = openFromTheBar();
		// The manager opens on the finished tab, so the downloading tab is chosen first.
		manager.downloadingButton.performClick();
		waitUntil(() -> manager.getListAdapter().getCount() == 1);
		assertTrue(((TextView) row(manager, 0).findViewById(R.id.download_speed)).getText().toString().startsWith("已暂停"));

		// Tapping the paused row resumes it; the test only passes once the download completes.
		manager.onListItemClick(manager.getListView(), row(manager, 0), 1, 0);
		waitUntil(() -> task.isFinished());
	}

	@Test
	public void offlinePlayRecordsAreUploadedOnceInThreeDays() throws Exception {
		// A username is set so the upload can be checked for it.
		UserService.getInstance().setUsername("tester");
		// The record store is seeded with one entry whose count is 2.
		SharedPreferences records = service.getSharedPreferences(AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, 0);
		records.edit().putInt("11_1001", 2).commit();
		// The upload list keeps earlier tests' uploads, so only the growth from here is counted.
		final int before = offlineUploadsReceived().size();

		openFromTheBar();
		// Once uploaded, the records are cleared and only the last-upload marker remains, leaving
		// one entry.
		waitUntil(() -> records.getAll().size() == 1 && records.contains(AppConfig.LAST_OFFLINE_DR));
		List<Object> uploads = offlineUploadsReceived();
		assertEquals(before + 1, uploads.size());
		Map<?, ?> upload = (Map<?, ?>) uploads.get(uploads.size() - 1);
		assertEquals("android", upload.get("platform"));
		assertEquals("tester", upload.get("username"));
		// The upload carries the platform, the username and the record map with the seeded count.
		assertEquals(2, ((Map<?, ?>) upload.get("records")).get("11_1001"));

		// within three days of that upload, new records wait
		records.edit().putInt("11_1002", 1).commit();
		openFromTheBar();
		// Nothing signals that no upload happened, so a fixed pause gives the manager time before
		// the count is checked.
		Thread.sleep(300);
		assertEquals(before + 1, offlineUploadsReceived().size());
		// The new record stays stored until a later upload may send it.
		assertTrue(records.contains("11_1002"));
	}
}
