/*
 * Checks the favorites store through the process-wide UserService. A favorite added while signed
 * out is written to the FavoriteService preferences, keyed by asset id, and raises the needsSync
 * flag. A later sync under a user rewrites that entry with optaction 0 and the server's asset
 * name. A second test syncs a user's cloud folders and reads them back from the three preference
 * files they are cached in: the folder file, the asset file, and the file keyed by folder id.
 */
package com.allavel.user.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.common.Asset;
import com.allavel.user.UserService;
import com.allavel.ustvapp.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteServiceTest {

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * appcode comes from the app's resources and is passed to each FavoriteService and
	 * CloudFavorites call below.
	 */
	final String appcode = app.getString(R.string.appcode);

	@After
	public void logout() {
		// UserService is one instance for the whole run, so a username left set here would make
		// the next test start signed in.
		UserService.getInstance().setUsername((String) null);
	}

	@Test
	public void aFavouriteAddedLoggedOutWaitsForTheNextSync() throws Exception {
		Asset series = new Asset();
		series.setAssetId(1001);
		series.setAssetType("11");
		assertTrue(FavoriteService.getInstance().addFavorite(appcode, app, series));
		SharedPreferences local = app.getSharedPreferences(FavoriteService.PREFS_NAME, 0);
		// Right after the add, the stored entry's optaction is 1; the sync below brings it to 0.
		assertEquals(1, Asset.fromJson(local.getString("1001", null)).getOptaction());
		assertTrue(FavoriteService.needsSync);

		UserService.getInstance().setUsername("viewer@example.com");
		FavoriteService.getInstance().syncFavorites(appcode, app);
		Asset synced = Asset.fromJson(local.getString("1001", null));
		assertEquals(0, synced.getOptaction());
		assertEquals("星际边境 第一季", synced.getAssetName());
	}

	@Test
	public void cloudFoldersCacheTheFolderAndItsAssets() throws Exception {
		UserService.getInstance().setUsername("demo@example.com");
		CloudFavorites.syncDirectories(app, appcode);

		SharedPreferences folders = app.getSharedPreferences("demo@example.com_" + app.getString(R.string.MUSICFORM_KEY), 0);
		JSONObject folder = new JSONObject(folders.getString("我的追剧", null));
		assertTrue(folder.getInt("count") >= 2);
		JSONObject asset = new JSONObject(app.getSharedPreferences(app.getString(R.string.MUSIC_KEY), 0).getString("1002", null));
		assertEquals("律师事务所", asset.getString("assetname"));
		assertFalse(app.getSharedPreferences("demo@example.com_" + app.getString(R.string.MUSIC4FORM_KEY), 0)
				.getString(String.valueOf(folder.getLong("id")), "").isEmpty());
	}
}
