/*
 * Opens the profile editor the way a user does and checks each edited field both on screen and on
 * the server. setUp logs in, starts UserActivity and follows the intent its header row starts, so
 * every test begins on ModifyUserActivity. openFromRow and rowTagged reach the child screens, and
 * stored logs in again so asserts see what the server saved. Saves run in the background, so tests
 * wait for the editing screen to finish, or for the shown text to change, before checking.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.loggedIn;
import static com.allavel.user.UserTestSupport.started;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile from the account screen: nickname, gender, area (province, then city), job. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	Activity host;
	ModifyUserActivity profile;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		loggedIn(host, "editor@example.com", "prof123");
		UserActivity hub = started(UserActivity.class, new Intent(host, UserActivity.class));
		hub.findViewById(AppResources.IdResources.rlayouthead).performClick();
		// Robolectric only records the started intent; started builds the next activity from it.
		profile = started(ModifyUserActivity.class, shadowOf(hub).getNextStartedActivity());
	}

	/** Clicks a row of the profile screen and opens the screen it starts. */
	<T extends Activity> T openFromRow(int rowId, Class<T> type) {
		// The class name is checked before the screen is built, so a row starting the wrong screen
		// fails here with a clear assert.
		profile.findViewById(rowId).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return started(type, next);
	}

	/**
	 * Searches only direct children of the container and matches by view tag, so rows must carry
	 * their label as tag; the first match wins and no match fails the test.
	 */
	static View rowTagged(Activity a, int containerId, String tag) {
		ViewGroup list = (ViewGroup) a.findViewById(containerId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (tag.equals(list.getChildAt(i).getTag())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + tag);
	}

	/** The profile as the server now gives it at login. */
	UserService stored() {
		// Logging in again replaces the in-memory profile with the server's, so getters on the
		// result show what was saved, not what the screen set locally.
		loggedIn(host, "editor@example.com", "prof123");
		return UserService.getInstance();
	}

	void waitFinished(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void nicknameIsSavedAndShownOnTheProfile() throws Exception {
		EditUserActivity edit = openFromRow(AppResources.IdResources.rlayoutnickname, EditUserActivity.class);
		EditText content = (EditText) edit.findViewById(AppResources.IdResources.content);
		// The field starts with the current nickname "旧名字", which the setUp login loaded.
		assertEquals("旧名字", content.getText().toString());
		content.setText("新名字");
		edit.findViewById(AppResources.IdResources.btnsave).performClick();
		waitFinished(edit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Refreshed by hand so the profile screen rereads the service after the edit screen
		// closed.
		profile.refreshViews();
		assertEquals("新名字", ((TextView) profile.findViewById(AppResources.IdResources.txtnickname)).getText().toString());
		assertEquals("新名字", stored().getNickname());
	}

	@Test
	public void birthdayIsPickedWithTheDatePickerAndShowsTheSign() throws Exception {
		EditUserActivity edit = openFromRow(AppResources.IdResources.rlayoutbirthday, EditUserActivity.class);
		edit.findViewById(AppResources.IdResources.content).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 7 is August and the field reads "1995-08-23".
		picker.updateDate(1995, 7, 23);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the picker's callback, posted to the main looper, before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995-08-23", ((EditText) edit.findViewById(AppResources.IdResources.content)).getText().toString());
		edit.findViewById(AppResources.IdResources.btnsave).performClick();
		waitFinished(edit);
		profile.refreshViews();
		// The sign shown comes from the saved birthday: 23 August gives "处女座".
		assertEquals("处女座", ((TextView) profile.findViewById(AppResources.IdResources.txtconstellation)).getText().toString());
		assertEquals("1995-08-23", stored().getBirthday());
	}

	@Test
	public void genderIsChosenInADialog() throws Exception {
		profile.findViewById(AppResources.IdResources.rlayoutsex).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the gender list is "女"; it is saved in the background, hence the wait on the
		// label.
		shadowOf(dialog).clickOnItem(1);
		final TextView sex = (TextView) profile.findViewById(AppResources.IdResources.txtsex);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "女".equals(sex.getText().toString());
			}
		});
		assertEquals("女", stored().getSex());
	}

	@Test
	public void areaIsAProvinceThenACity() throws Exception {
		AddressActivity provinces = openFromRow(AppResources.IdResources.rlayoutarea, AddressActivity.class);
		rowTagged(provinces, AppResources.IdResources.llayoutaddress, "广东").performClick();
		// The province screen finishes as soon as a province is picked and passes it on in the
		// "province" extra.
		assertTrue(provinces.isFinishing());
		Intent next = shadowOf(provinces).getNextStartedActivity();
		assertEquals("广东", next.getStringExtra("province"));
		CountyActivity cities = started(CountyActivity.class, next);
		rowTagged(cities, AppResources.IdResources.llayoutcounty, "深圳").performClick();
		waitFinished(cities);
		// The location is kept as province and city joined by one space, both in memory and on the
		// server.
		assertEquals("广东 深圳", UserService.getInstance().getLocation());
		assertEquals("广东 深圳", stored().getLocation());
	}

	@Test
	public void jobIsPickedFromTheList() throws Exception {
		JobActivity jobs = openFromRow(AppResources.IdResources.rlayoutjob, JobActivity.class);
		rowTagged(jobs, AppResources.IdResources.llayoutaddress, "学生").performClick();
		waitFinished(jobs);
		// Picking a job saves it and closes the list; both the in-memory value and the server's
		// are checked.
		assertEquals("学生", UserService.getInstance().getProfession());
		assertEquals("学生", stored().getProfession());
	}
}
