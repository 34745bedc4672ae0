/*
 * Drives DownloadService directly on mounted test storage. episode builds the request the detail
 * screen passes, and download repeats the detail screen's order: loadTasks, then the fixed
 * serviceStatus, then addDownload, returning the task at index 0 of tasks. The tests poll task
 * state while the service fetches chapters from the test server, then check the chapter files, the
 * saved .task file and notification, the active-slot limit, refusal of a duplicate, retries on a
 * failing page, and resuming a task written by savePausedTask.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoDownloadTask;
import com.allavel.common.model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Play pages are this prefix plus the item id and ".html"; the test server turns each into
	 * chapter URLs.
	 */
	static final String FLV_PAGE = "http://www.player.example/flv/";

	/** An episode as the detail screen's download (DownloadAction) hands it to the service. */
	static DownloadTask episode(long itemId, String name, long assetId) {
		// Several setters hold values their names do not suggest: the thumb URL carries the video
		// name, the duration holds the asset id, and startedAt gets the item id modulo 100, so
		// 100101 gives 1.
		DownloadTask task = new DownloadTask();
		task.setThumbUrl(name);
		task.setQuality(1);
		task.setPlayUrl(FLV_PAGE + itemId + ".html");
		task.setDuration(assetId);
		task.setIndex(11);
		task.setLabel("星际边境 第一季");
		task.setStartedAt(itemId % 100);
		task.setMessage("");
		return task;
	}

	/** What the detail screen does to download an episode: load the saved tasks, then add it. */
	static VideoDownloadTask download(DownloadService service, DownloadTask episode) {
		// Saved tasks load first so the new task joins them; the new task is then read from index
		// 0 of tasks.
		service.loadTasks();
		DownloadService.serviceStatus = 2;
		service.addDownload(episode, false);
		return service.tasks.get(0);
	}

	@Before
	public void setUp() {
		mountStorage();
	}

	@Test
	public void anEpisodeIsFetchedChapterByChapterIntoTheDownloadFolderAndKeptAcrossRestarts() throws Exception {
		DownloadService service = startService(DownloadService.class);
		final VideoDownloadTask task = download(service, episode(100101, "星际边境 第1集", 1001));
		waitUntil(() -> task.isFinished());

		ArrayList<String> chapters = task.getChapterFilePaths();
		// Item 100101 yields two chapters of 13 bytes each, written under the download root.
		assertEquals(2, chapters.size());
		for (String path : chapters) {
			assertTrue(path.startsWith(PreferenceUtil.getDownloadRootDir()));
			assertEquals(13, new File(path).length());
		}
		// Task state is kept as "<taskId>.task" in the system download folder, which the restart
		// below reads back.
		assertTrue(new File(PreferenceUtil.getSystemDownloadDir(), task.getTaskId() + ".task").exists());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the task id cast to int.
		assertNotNull(shadowOf(nm).getNotification((int) task.getTaskId()));

		// the app starts again: the saved task is back, finished
		DownloadService again = Robolectric.buildService(DownloadService.class).create().get();
		again.loadTasks();
		VideoDownloadTask reloaded = again.getCompletedGroups().get(0).get(0);
		assertEquals(task.getTaskId(), reloaded.getTaskId());
		assertEquals("星际边境 第1集", reloaded.getVideoName());
		assertEquals(chapters, reloaded.getChapterFilePaths());
	}

	@Test
	public void aSecondDownloadWaitsForAFreeSlotAndTheSameEpisodeIsNotAddedTwice() throws Exception {
		// Limits active downloads to one through the shared preference, before the service starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.setting_download_activetask_key), "1").commit();
		DownloadService service = startService(DownloadService.class);
		final VideoDownloadTask first = download(service, episode(100101, "星际边境 第1集", 1001));
		// With the single slot taken, the second episode waits: status 0 and still one active
		// task.
		service.addDownload(episode(100102, "星际边境 第2集", 1001), false);
		final VideoDownloadTask second = service.tasks.get(0);
		assertEquals(0, second.getStatus());
		assertEquals(1, service.activeTasks.size());

		// Adding the same episode again is refused with a toast naming it, and the queue then runs
		// both tasks to the end.
		service.addDownload(episode(100102, "星际边境 第2集", 1001), false);
		waitUntil(() -> ShadowToast.showedToast("星际边境 第2集已在下载列表中"));
		waitUntil(() -> first.isFinished() && second.isFinished());
	}

	@Test
	public void aPageTheServerCannotResolveFailsAfterItsRetries() throws Exception {
		DownloadService service = startService(DownloadService.class);
		// Item 999999 has no page on the test server, so the task ends with status 5 after three
		// retries, shows a failure toast, and leaves no active tasks.
		final VideoDownloadTask task = download(service, episode(999999, "无此集", 1001));
		waitUntil(() -> task.getStatus() == 5);
		assertEquals(3, task.getRetryCount());
		waitUntil(() -> ShadowToast.showedToast("无此集下载失败"));
		assertTrue(service.activeTasks.isEmpty());
	}

	/**
	 * A task file as an earlier run leaves it when it stops after the first of two chapters; the
	 * first chapter file holds "kept". Returns that file.
	 */
	static File savePausedTask(long id) throws Exception {
		// The media folder is named after the id, and the first chapter "<id>_1.flv" holds the 4
		// bytes of "kept". The properties record two chapters with one completed and status 2.
		File media = new File(PreferenceUtil.getDownloadRootDir(), String.valueOf(id));
		media.mkdirs();
		File firstChapter = new File(media, id + "_1.flv");
		FileOutputStream out = new FileOutputStream(firstChapter);
		out.write("kept".getBytes());
		out.close();
		Properties saved = new Properties();
		saved.setProperty("taskId", String.valueOf(id));
		saved.setProperty("thumbUrl", "星际边境 第1集");
		saved.setProperty("playUrl", FLV_PAGE + "100101.html");
		saved.setProperty("quality", "1");
		saved.setProperty("mediaFileDir", media.getAbsolutePath());
		saved.setProperty("status", "2");
		saved.setProperty("completed", "1");
		saved.setProperty("chapters", "2");
		saved.setProperty("chapter.0", "http://www.player.example/media/100101_1.flv");
		saved.setProperty("chapter.1", "http://www.player.example/media/100101_2.flv");
		out = new FileOutputStream(new File(PreferenceUtil.getSystemDownloadDir(), id + ".task"));
		// Written under the name "<id>.task" in the system download folder, where loadTasks looks
		// for saved tasks.
		saved.store(out, "");
		out.close();
		return firstChapter;
	}

	@Test
	public void aSavedUnfinishedTaskComesBackPausedAndResumesAtItsNextChapter() throws Exception {
		DownloadService service = startService(DownloadService.class);
		File firstChapter = savePausedTask(42);

		// The task comes back waiting with one chapter complete, so restartTask fetches only
		// chapter 2.
		service.loadTasks();
		final VideoDownloadTask task = service.getTasks().get(0);
		assertEquals(3, task.getStatus());
		assertTrue(task.isWaiting());
		assertEquals(1, task.getCompletedChapters());

		assertTrue(service.restartTask(task));
		waitUntil(() -> task.isFinished());
		// The first chapter still holds its 4 bytes of "kept", so it was not fetched again, while
		// "42_2.flv" gets the 13-byte download.
		assertEquals(4, firstChapter.length());
		assertEquals(13, new File(firstChapter.getParentFile(), "42_2.flv").length());
	}
}
