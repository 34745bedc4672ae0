/*
 * Runs DownloadServiceActivity over a live DownloadService that setUp starts on mounted test
 * storage. Each test first writes a paused task with savePausedTask, then opens the screen with a
 * video-link intent, so the service downloads the link while the screen lists the saved task. row
 * finds a task's row by id, so the tests can press its explore, play and delete buttons.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.VideoDownloadTask;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceActivityTest {

	/**
	 * Fresh each test; its completed groups show the download the screen's intent started.
	 */
	DownloadService service;

	@Before
	public void setUp() {
		mountStorage();
		service = startService(DownloadService.class);
	}

	/** The intent a microblog video link sends (DownloadVideoCallback). */
	static Intent videoLink(String name, String page) {
		// One URL stands for the whole video; videoType 2 and the page, as both fileType and
		// refererPage, are passed as given.
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://www.player.example/media/100301.mp4");
		return new Intent(RuntimeEnvironment.getApplication(), DownloadServiceActivity.class).putExtra("videoName", name)
				.putExtra("videoType", 2).putExtra("fileType", page).putExtra("refererPage", page)
				.putStringArrayListExtra("videoUrls", urls);
	}

	/** The row of a listed task (two header rows come first). */
	View row(DownloadServiceActivity screen, long taskId) {
		// Rows come from the adapter at taskList index plus 2, because two header rows come first,
		// so task index 0 is adapter position 2. Returns null while the task is not listed, which
		// both tests poll on.
		ListView list = screen.getListView();
		for (int i = 0; i < screen.taskList.size(); i++) {
			if (screen.taskList.get(i).getTaskId() == taskId) {
				return list.getAdapter().getView(i + 2, null, list);
			}
		}
		return null;
	}

	@Test
	public void aVideoLinkIsDownloadedAndAListedTasksFilesCanBeBrowsedAndPlayed() throws Exception {
		File kept = DownloadServiceTest.savePausedTask(42);
		final DownloadServiceActivity screen = Robolectric.buildActivity(DownloadServiceActivity.class,
				videoLink("午夜厨房 第1集", "http://www.example.com/mp4/100301.html")).setup().get();
		// The link downloads inside the service; it is done once a completed group exists, and the
		// fetched file holds 155 bytes.
		waitUntil(() -> !service.getCompletedGroups().isEmpty());
		VideoDownloadTask done = service.getCompletedGroups().get(0).get(0);
		assertEquals("午夜厨房 第1集", done.getVideoName());
		assertEquals(155, new File(done.getChapterFilePaths().get(0)).length());

		// The saved task is listed asynchronously, so the test polls for its row; its status text
		// begins with the paused label.
		waitUntil(() -> row(screen, 42) != null);
		assertEquals("星际边境 第1集", ((TextView) row(screen, 42).findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) row(screen, 42).findViewById(R.id.status)).getText().toString().startsWith("已暂停"));
		row(screen, 42).findViewById(R.id.explore).performClick();
		Intent explore = shadowOf(screen).getNextStartedActivity();
		// The captured explore intent is replayed into a built activity, which lists the single
		// chapter file saved so far.
		DownloadExploreListActivity files = Robolectric.buildActivity(DownloadExploreListActivity.class, explore).setup().get();
		ListView fileList = (ListView) files.findViewById(R.id.fileList);
		assertEquals(1, fileList.getAdapter().getCount());
		assertEquals(kept.getName(),
				((TextView) fileList.getAdapter().getView(0, null, fileList).findViewById(R.id.filename)).getText().toString());

		// Playing from position 0 starts the player with that file's URI as the first url.
		files.playFrom(0);
		Intent play = shadowOf(files).getNextStartedActivity();
		assertEquals(SoftVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Uri.fromFile(kept).toString(), play.getStringArrayListExtra("urls").get(0));
	}

	@Test
	public void deleteRemovesAListedTaskWithItsFiles() throws Exception {
		final File kept = DownloadServiceTest.savePausedTask(42);
		final DownloadServiceActivity screen = Robolectric.buildActivity(DownloadServiceActivity.class,
				videoLink("午夜厨房 第2集", "http://www.example.com/mp4/100302.html")).setup().get();
		waitUntil(() -> row(screen, 42) != null);
		row(screen, 42).findViewById(R.id.delete).performClick();
		// Both the row and the task's first chapter file must be gone.
		waitUntil(() -> row(screen, 42) == null && !kept.exists());
	}
}
