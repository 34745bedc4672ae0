/*
 * Starts the app as a device would, under Robolectric. It first binds each service the manifest
 * declares, then builds the launcher activity, runs the main looper for about five seconds and
 * prints the visible texts before and after. A dialog left showing is printed too. A TabActivity
 * also gets its tab labels listed and its current tab's activity built, run for three seconds and
 * printed. print and texts walk the view tree and write each visible, non-blank text on its own
 * line.
 */
package com.allavel.ustvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (not part of the normal test run): boots the manifest's launcher activity
 * under Robolectric, with the server replacement up, lets its start-up work finish, and prints the
 * texts the first screen shows.
 * mvn -q -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// as on a device, the app's own services answer its bindService calls (those bound by
		// the system only, with their own intents, are left out)
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			try {
				// A declared class that is not a Service fails asSubclass with a runtime
				// exception, which the catch below reports before going on; a class that cannot be
				// found throws a checked exception that ends the run.
				Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
				ComponentName name = new ComponentName(app, type);
				Intent bind = new Intent().setComponent(name);
				Service service = Robolectric.buildService(type, bind).create().get();
				// Registering the binder from onBind for this exact component intent lets the
				// app's bindService calls with that intent get a connection.
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
			} catch (RuntimeException e) {
				System.out.println("(service " + info.name + " not bindable here: " + e + ")");
			}
		}
		// The manifest's launcher entry names the first activity, whose class is loaded by name to
		// build it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("== " + launcher.getName());
		print("at start", activity);
		// Each pass advances the main looper's clock by 100 ms and sleeps 50 ms of real time so
		// background threads can post their results; five seconds of real time bound the loop.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
		print("after start-up", activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder out = new StringBuilder("-- dialog on top:\n");
			texts(dialog.getWindow().getDecorView(), out);
			System.out.println(out);
		}
		if (activity instanceof TabActivity) {
			// Robolectric's TabHost draws no tab bar and keeps the tabs' intents without starting
			// them: print the tab labels and start the shown tab
			TabHost host = ((TabActivity) activity).getTabHost();
			TabHost.TabSpec shown = shadowOf(host).getCurrentTabSpec();
			StringBuilder labels = new StringBuilder("-- tabs:\n");
			// At most 20 tabs are read; the loop ends early at the first index whose selection
			// throws IndexOutOfBoundsException.
			for (int i = 0; i < 20; i++) {
				TabHost.TabSpec spec;
				try {
					host.setCurrentTab(i);
					spec = shadowOf(host).getCurrentTabSpec();
				} catch (IndexOutOfBoundsException e) {
					break;
				}
				View indicator = shadowOf(spec).getIndicatorAsView();
				// A tab without an indicator view is listed by its tag instead.
				labels.append("   [").append(indicator == null ? host.getCurrentTabTag() : texts(indicator)).append("]\n");
			}
			// The tab shown at start is selected again, since the label loop left another one
			// current.
			host.setCurrentTabByTag(shown.getTag());
			System.out.println(labels);
			Intent content = shadowOf(shown).getContentAsIntent();
			ActivityController<? extends Activity> tab = Robolectric.buildActivity(
					Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content);
			// The parent is set before setup so the tab activity runs as a child of the tab
			// screen.
			shadowOf(tab.get()).setParent(activity);
			tab.setup();
			end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(50);
			}
			print("tab " + shown.getTag(), tab.get());
		}
	}

	static void print(String when, Activity activity) {
		StringBuilder out = new StringBuilder("-- " + when + ":\n");
		texts(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/**
	 * Joins the texts under a view and trims the leading indent and trailing newline.
	 */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		texts(view, out);
		return out.toString().trim();
	}

	static void texts(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden parts of
		// the screen print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses are included, and blank texts are left out.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append("   ").append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
