package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.server;
import static com.allavel.user.UserTestSupport.loggedIn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the detail screen tests: logging in, finding texts and tags, the server's state. */
class DetailTestSupport {

	/** Logs in with an account the server holds. */
	static void logIn() {
		loggedIn(RuntimeEnvironment.getApplication(), "demo@example.com", "123456");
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

	/** The tags of the detail page below the view: the left column, then the right. */
	static List<String> tags(View view) {
		List<String> all = texts(view.findViewById(R.id.lefttab));
		all.addAll(texts(view.findViewById(R.id.righttab)));
		return all;
	}

	/** Taps the tag of the detail page below the view that reads this text. */
	static void clickTag(View view, String tag) {
		for (int id : new int[] { R.id.lefttab, R.id.righttab }) {
			for (View v : view.findViewById(id).getTouchables()) {
				if (v instanceof TextView && tag.equals(((TextView) v).getText().toString())) {
					v.performClick();
				}
			}
		}
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The vote counts the catalogue holds for an asset: {good, bad}. */
	static int[] votes(long assetId) throws Exception {
		Object catalog = server("Catalog", "get");
		Object asset = catalog.getClass().getMethod("find", long.class).invoke(catalog, assetId);
		return new int[] { asset.getClass().getField("goodVoters").getInt(asset),
				asset.getClass().getField("badVoters").getInt(asset) };
	}
}
