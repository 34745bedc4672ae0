/*
 * Exercises MicroBlogActivity's feed. setUp builds the screen and waits until its list holds the
 * three posts of the first page. tearDown closes the screen so late image loads touch nothing in
 * the next test. row builds a fresh view for one post through the list's adapter, and text reads
 * one of its TextViews. openLink finds the single VideoClickSpan in a post, clicks it and returns
 * it, so tests can follow its video panel while the link's page is checked.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.user.NewUserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicroBlogActivityTest {

	/**
	 * Kept as the controller so tearDown can pause, stop and destroy the same screen.
	 */
	ActivityController<MicroBlogActivity> screen;
	MicroBlogActivity blog;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(MicroBlogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MicroBlogActivity.class)).setup();
		blog = screen.get();
		waitUntil(() -> blog.getListAdapter().getCount() == 3);
	}

	/** Closes the screen, so that images arriving after the test lay out nothing in the next one. */
	@After
	public void tearDown() {
		screen.pause().stop().destroy();
	}

	View row(int position) {
		ListView list = blog.getListView();
		// Passing null as the recycled view makes the adapter build a new row, so no layout of the
		// list is needed.
		return list.getAdapter().getView(position, null, list);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theFeedShowsEachPostWithItsAuthorTimeAndSource() throws Exception {
		View first = row(0);
		assertEquals("影视官方", text(first, R.id.mbusername));
		assertEquals("05-20 09:30", text(first, R.id.content_createtime));
		assertEquals("来自：新浪微博", text(first, R.id.content_resource));
		assertTrue(text(first, R.id.mbname).startsWith("《星际边境》第四集上线"));
		assertEquals("来自：腾讯微博", text(row(1), R.id.content_resource));
		// Row 1 has no picture, so its thumbnail is hidden.
		assertEquals(View.GONE, row(1).findViewById(R.id.thumbnail_pic).getVisibility());

		// the menu refresh replaces the list with the first page again
		blog.onOptionsItemSelected(new RoboMenuItem(R.id.microBlog_refresh));
		// The Loading view hides when the reload ends. The count must then be 3 again, not 6,
		// since the first page replaces the list.
		waitUntil(() -> blog.findViewById(R.id.Loading).getVisibility() == View.GONE);
		assertEquals(3, blog.getListAdapter().getCount());
	}

	@Test
	public void theLastRowAsksForTheNextPageAndTheFeedEndsThere() throws Exception {
		// Asking for the last row's view starts the next-page load, which runs on the thread whose
		// id the screen keeps in dataThreadId.
		row(2);
		final long loader = blog.dataThreadId;
		// The test waits until that thread has ended, then idles the main looper so whatever it
		// posted is applied. A count still at 3 shows the feed added nothing.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getId() == loader));
		shadowOf(getMainLooper()).idle();
		assertEquals(3, blog.getListAdapter().getCount());
	}

	@Test
	public void aPictureOpensThePreview() {
		// The thumbnail starts PreviewImageActivity with the picture address as original_pic.
		row(0).findViewById(R.id.thumbnail_pic).performClick();
		Intent preview = shadowOf(blog).getNextStartedActivity();
		assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("http://w.tvportal.example/images/thumb/1001.png", preview.getStringExtra("original_pic"));
	}

	@Test
	public void forwardingNeedsALogin() {
		// Without a login, forwarding shows a toast and starts the login screen, naming this
		// activity as where to return.
		row(0).findViewById(R.id.tvforward).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(blog).getNextStartedActivity();
		assertEquals(NewUserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("com.allavel.ustvapp.MicroBlogActivity", login.getStringExtra("callBackActivity"));
	}

	MicroBlogActivity.VideoClickSpan openLink(int position) {
		TextView content = (TextView) row(position).findViewById(R.id.mbname);
		MicroBlogActivity.VideoClickSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(),
				MicroBlogActivity.VideoClickSpan.class);
		// Each post used here holds exactly one link span, and clicking it must show a dialog.
		assertEquals(1, spans.length);
		spans[0].onClick(content);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return spans[0];
	}

	@Test
	public void aLinkOfAKnownVideoSitePlaysAndDownloads() throws Exception {
		MicroBlogActivity.VideoClickSpan link = openLink(0);
		View panel = link.videoView;
		// The test waits for the download section to become visible before clicking its buttons.
		waitUntil(() -> panel.findViewById(R.id.downloadvideo_ll).getVisibility() == View.VISIBLE);
		assertEquals(2, link.lastResult);

		// Watch now starts the third-party player with the mp4 address first in urls.
		panel.findViewById(R.id.watchnow_btn).performClick();
		Intent player = nextStarted(blog);
		assertEquals(com.allavel.videoplayer.ThirdPartyVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://www.player.example/media/100104.mp4", player.getStringArrayListExtra("urls").get(0));

		// Download starts DownloadServiceActivity with the link page as referer and the same
		// address list the player got.
		panel.findViewById(R.id.download_btn).performClick();
		Intent download = nextStarted(blog);
		assertEquals(DownloadServiceActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.example.com/mp4/100104.html", download.getStringExtra("refererPage"));
		assertEquals("星际边境 第一季", download.getStringExtra("videoName")); // the page's title
		assertEquals(player.getStringArrayListExtra("urls"), download.getStringArrayListExtra("videoUrls"));
	}

	@Test
	public void aLinkOfNoKnownVideoSiteOrADeadLinkIsReportedInTheVideoPanel() throws Exception {
		MicroBlogActivity.VideoClickSpan link = openLink(1);
		View panel = link.videoView;
		// Row 1's link gives no recognised address, so the panel reports it and keeps the download
		// section hidden, while sourceUrl still holds the link.
		waitUntil(() -> "无法识别该视频地址".equals(((TextView) panel.findViewById(R.id.checkrealurl_tv)).getText().toString()));
		assertEquals("http://www.player.example/flv/110103.html", link.sourceUrl);
		assertEquals(View.GONE, panel.findViewById(R.id.downloadvideo_ll).getVisibility());

		// a page that can't be fetched leaves no address to recognise
		View dead = openLink(2).videoView;
		waitUntil(() -> "无法识别该视频地址".equals(((TextView) dead.findViewById(R.id.checkrealurl_tv)).getText().toString()));
	}
}
