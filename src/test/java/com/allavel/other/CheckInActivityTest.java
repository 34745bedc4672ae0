/*
 * Checks that the comment screen of a series lists comments newest first, puts a logged-in user's
 * post on top and refuses a second one within two minutes, and that its row menu marks another
 * user's comment useful. open returns only after loading has finished, row reads a comment from
 * the adapter and post types the text and presses submit.
 */
package com.allavel.other;

import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.user.UserTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allavel.AppResources;
import com.allavel.exchange.info.ExchangeInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments of a series, opened as its detail screen's comment button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

	static CheckInActivity open(long assetId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class);
		intent.putExtra("itemid", 0L);
		intent.putExtra("assetid", assetId);
		intent.putExtra("assetname", "星际边境 第一季");
		intent.putExtra("assetcode", "");
		intent.putExtra("assettype", "11");
		// The key is the asset id followed by _0, matching the itemid of 0.
		intent.putExtra("assetKey", assetId + "_0");
		intent.putExtra("bigimageurl", "");
		final CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
		// The footer's loading view goes GONE once the comment request finishes, which marks the
		// list as loaded.
		waitUntil(() -> screen.footerView.findViewById(AppResources.IdResources.listLoading).getVisibility() == android.view.View.GONE);
		return screen;
	}

	static ExchangeInfo row(CheckInActivity screen, int position) {
		return ((CheckInActivity.CommentAdapter) screen.getListAdapter()).getComment(position);
	}

	static void post(CheckInActivity screen, String text) {
		((EditText) screen.findViewById(AppResources.IdResources.checkin_content)).setText(text);
		screen.findViewById(AppResources.IdResources.checkin_submitbtn).performClick();
	}

	@Test
	public void theCommentsOfTheSeriesListNewestFirst() throws Exception {
		CheckInActivity screen = open(1001);
		assertEquals("viewer02", row(screen, 0).getUserName());
		assertEquals("特效不错", row(screen, 0).getText());
		assertEquals("2012-09-25", row(screen, 0).getKey());
	}

	@Test
	public void aPostShowsOnTopAndASecondOneWithinTwoMinutesIsRefused() throws Exception {
		// A user is logged in before the screen opens, so the post is made under that account.
		loggedIn(RuntimeEnvironment.getApplication(), "demo@example.com", "123456");
		final CheckInActivity screen = open(1002);

		post(screen, "第一次评论");
		// The new comment appears at position 0 once the post request returns.
		waitUntil(() -> screen.getListAdapter().getCount() > 0 && "第一次评论".equals(row(screen, 0).getText()));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		post(screen, "马上又评论");
		waitUntil(() -> "请勿短时间内重复评论".equals(ShadowToast.getTextOfLatestToast()));
		// The refused post leaves the list as it was, and reopening the screen shows that the
		// first post was kept.
		assertEquals("第一次评论", row(screen, 0).getText());
		CheckInActivity reopened = open(1002);
		assertEquals("第一次评论", row(reopened, 0).getText());
	}

	@Test
	public void theRowMenuMarksAnotherUsersCommentUseful() throws Exception {
		loggedIn(RuntimeEnvironment.getApplication(), "demo@example.com", "123456");
		CheckInActivity screen = open(1001);
		ListView list = screen.getListView();

		// Position 1 holds viewer01's comment; the menu's title names the author, and item 2 marks
		// the comment useful.
		list.performItemClick(null, 1, 1);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("viewer01", shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(2);

		waitUntil(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once confirmed, the row's useful count goes from nothing to 1.
		assertEquals(1, row(screen, 1).getUsefulCount());
	}
}
