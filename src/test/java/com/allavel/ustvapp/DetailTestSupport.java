package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the detail screen tests: waiting, logging in, finding texts, the server's state. */
class DetailTestSupport {

	/** Logs in with an account the server holds. */
	static void logIn() {
		UserService.getInstance().login("demo@example.com", "123456", 0, RuntimeEnvironment.getApplication());
	}

	/** Answers the player question for good: the built-in player. */
	static void choosePlayer() {
		PreferenceUtil.putDefaultBooleanPref(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getString(R.string.setting_thirdparty_videoplayer_key), false);
	}

	/** The texts of all TextViews below a view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The next screen the activity started, waiting for it. */
	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(activity).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** A static field of a server class; the server runs outside the test sandbox. */
	static Object server(String className, String field) throws Exception {
		Class<?> type = ClassLoader.getSystemClassLoader().loadClass("appserver." + className);
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The vote counts the catalogue holds for an asset: {good, bad}. */
	static int[] votes(long assetId) throws Exception {
		Class<?> catalog = ClassLoader.getSystemClassLoader().loadClass("appserver.Catalog");
		Object c = catalog.getMethod("get").invoke(null);
		Object asset = catalog.getMethod("find", long.class).invoke(c, assetId);
		return new int[] { asset.getClass().getField("goodVoters").getInt(asset),
				asset.getClass().getField("badVoters").getInt(asset) };
	}
}
