/*
 * Robolectric tests of the screen that lists the episodes of one downloaded asset. setUp mounts
 * storage, starts the download service and downloads two episodes of the same asset (1001),
 * waiting until both finish. openFromTheManager opens the download manager from the bottom bar,
 * taps its only finished row and replays the started intent into a new asset screen that should
 * list two episodes. The tests then check local playback chaining from one episode to the next,
 * the server tip that opens a page, and deleting every episode together with its files.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;

import com.allavel.common.VideoDownloadTask;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDownAssetActivityTest {

	/**
	 * Kept from setUp so the tests can compare the player intent's urls with each task's own
	 * chapter files.
	 */
	VideoDownloadTask first, second;

	@Before
	public void setUp() throws Exception {
		mountStorage();
		DownloadService service = startService(DownloadService.class);
		// The first episode is downloaded through the service test's helper, which returns its
		// task.
		first = DownloadServiceTest.download(service, DownloadServiceTest.episode(100101, "星际边境 第1集", 1001));
		service.addDownload(DownloadServiceTest.episode(100102, "星际边境 第2集", 1001), false);
		// The second episode's task is read from the head of the service's task list right after
		// it is added.
		second = service.tasks.get(0);
		// Both must be finished, or the manager would not list the asset under its finished tab
		// and the asset screen would not show two rows.
		waitUntil(() -> first.isFinished() && second.isFinished());
	}

	/** The asset screen as the manager's finished tab opens it. */
	static NewDownAssetActivity openFromTheManager() throws Exception {
		final NewDownServiceActivity manager = NewDownServiceActivityTest.openFromTheBar();
		// One row, not two: both episodes belong to asset 1001, so the manager groups them.
		waitUntil(() -> manager.getListAdapter().getCount() == 1);
		// List position 1 is the first asset row, because row() reads adapter position index + 1
		// past the header at 0.
		manager.onListItemClick(manager.getListView(), NewDownServiceActivityTest.row(manager, 0), 1, 0);
		// The tap starts a new activity rather than changing this one; its intent is fed to
		// Robolectric to build the asset screen.
		Intent next = shadowOf(manager).getNextStartedActivity();
		final NewDownAssetActivity asset = Robolectric.buildActivity(NewDownAssetActivity.class, next).setup().get();
		// The episodes load asynchronously, so the screen is only returned once both rows are
		// present.
		waitUntil(() -> asset.getListAdapter().getCount() == 2);
		return asset;
	}

	/**
	 * Builds file URI strings from a task's chapter paths, in the order getChapterFilePaths
	 * returns them, matching the "urls" extra the player receives.
	 */
	static ArrayList<String> fileUris(VideoDownloadTask task) {
		ArrayList<String> uris = new ArrayList<String>();
		for (String path : task.getChapterFilePaths()) {
			uris.add(Uri.fromFile(new File(path)).toString());
		}
		return uris;
	}

	@Test
	public void anEpisodePlaysFromItsLocalFilesAndTheNextOneFollows() throws Exception {
		NewDownAssetActivity asset = openFromTheManager();
		assertEquals("星际边境 第1集", ((VideoDownloadTask) asset.getListAdapter().getItem(0)).getVideoName());

		// Position 1 with no row view plays the first episode, as the urls asserted below show.
		asset.onListItemClick(asset.getListView(), null, 1, 0);
		Intent play = shadowOf(asset).getNextStartedActivity();
		assertEquals(SoftVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(fileUris(first), play.getStringArrayListExtra("urls"));
		// The default passed is true, so a missing extra would fail this check just as an online
		// flag would.
		assertFalse(play.getBooleanExtra("isOnline", true));

		// A RESULT_OK with request code 1, as the player returns at the end, makes the screen
		// start the episode after the one just played.
		asset.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(fileUris(second), shadowOf(asset).getNextStartedActivity().getStringArrayListExtra("urls"));

		// Coming back reloads the list (as onResume does); the chain still ends after the last one.
		final int[] reloads = {0};
		// The observer counts adapter notifications so the test can tell when the reloaded list
		// has reached the adapter.
		asset.getListAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { reloads[0]++; }
		});
		asset.refreshAssets(1);
		waitUntil(() -> reloads[0] > 0);
		// After the reload the screen still knows the second episode was the last one, so no
		// further player is started.
		asset.onActivityResult(1, Activity.RESULT_OK, null);
		assertNull(shadowOf(asset).getNextStartedActivity());
	}

	@Test
	public void theTipFromTheServerShowsAndOpensItsPage() throws Exception {
		final NewDownAssetActivity asset = openFromTheManager();
		// The tip text comes from the server in the background, so the test waits for it before
		// tapping.
		waitUntil(() -> "离线下载的视频可随时观看".equals(asset.warningView.getText().toString()));
		asset.warningView.performClick();
		Intent page = shadowOf(asset).getNextStartedActivity();
		assertEquals(PrepaidActivity.class.getName(), page.getComponent().getClassName());
		// The tapped tip opens PrepaidActivity with the page address in its "url" extra.
		assertEquals("http://w.service.example/ksapps/tips/offline.jsp", page.getStringExtra("url"));
	}

	@Test
	public void editSelectAllAndDeleteRemoveTheEpisodesWithTheirFiles() throws Exception {
		final NewDownAssetActivity asset = openFromTheManager();
		asset.editButton.performClick();
		asset.selectAllButton.performClick();
		// Select-all marks both episodes in selectedAssets.
		assertEquals(2, asset.selectedAssets.size());
		asset.deleteButton.performClick();
		// the rows are laid out again only once the files are gone, as their sizes are read then
		for (int i = 0; i < 200 && (new File(first.defaultMediaFileDir()).exists() || new File(second.defaultMediaFileDir()).exists()); i++) {
			Thread.sleep(50);
		}
		// The loop above waits at most 200 × 50 ms, about 10 s, for the folders to go; waitUntil
		// then requires both folders gone and the list empty together.
		waitUntil(() -> !new File(first.defaultMediaFileDir()).exists() && !new File(second.defaultMediaFileDir()).exists()
				&& asset.getListAdapter().getCount() == 0);
	}
}
