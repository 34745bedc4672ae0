/*
 * Stand-in for the AdWhirl mediation SDK's banner layout, with the (obfuscated) member names the
 * app calls. Ads are not rebuilt: no config is fetched from the AdWhirl server. The layout runs the
 * custom events its interface names, in the order given, each by a method of that name (as the
 * SDK's custom events do). When a network reports no ad, the adapter rolls over to the next event;
 * after the last one the round ends. A round runs once: there is no refresh.
 */
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class AdWhirlLayout extends RelativeLayout {
	private static final String TAG = "AdWhirl SDK";

	/** Receives the layout's custom events, each a public method without arguments. */
	public interface AdWhirlInterface {
	}

	/** The activity hosting the banner. */
	public final WeakReference<Activity> a;
	/** Runs the layout's work on the UI thread. */
	public final Handler b;
	/** Where the current round stands. */
	public final Rollover j = new Rollover();

	private final String keyAdWhirl;
	private AdWhirlInterface adWhirlInterface;

	private final Runnable rotateRunnable = new Runnable() {
		public void run() {
			j.e();
			runNextEvent();
		}
	};

	private final Runnable rolloverRunnable = new Runnable() {
		public void run() {
			runNextEvent();
		}
	};

	public AdWhirlLayout(Activity activity, String keyAdWhirl) {
		super(activity);
		this.a = new WeakReference<Activity>(activity);
		this.b = new Handler();
		this.keyAdWhirl = keyAdWhirl;
	}

	/**
	 * Sets the receiver of the custom events and starts the first round. Without a key the layout
	 * stays empty.
	 */
	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface, String... customEvents) {
		this.adWhirlInterface = adWhirlInterface;
		this.j.events = customEvents;
		if (keyAdWhirl == null || keyAdWhirl.length() == 0) {
			Log.e(TAG, "No AdWhirl key");
			return;
		}
		b.post(rotateRunnable);
	}

	/** Would schedule the next rotation; a round runs once here, so nothing is scheduled. */
	public void b() {
	}

	/** Rolls over to the next custom event of the round. */
	public void c() {
		b.post(rolloverRunnable);
	}

	/** Shows the layout with the ad it holds. */
	public void d() {
		setVisibility(VISIBLE);
	}

	/** Counts a click on the current ad; nothing is reported. */
	public void e() {
		Log.d(TAG, "ad clicked");
	}

	private void runNextEvent() {
		String event = j.next();
		if (event == null) {
			Log.d(TAG, "round ended without an ad");
			return;
		}
		try {
			Method method = adWhirlInterface.getClass().getMethod(event);
			method.invoke(adWhirlInterface);
		} catch (Exception e) {
			Log.e(TAG, "custom event " + event + " failed", e);
			c();
		}
	}

	/** Pushes a network's ad view into the layout. */
	public class g implements Runnable {
		private final ViewGroup view;

		public g(ViewGroup view) {
			this.view = view;
		}

		public void run() {
			removeAllViews();
			addView(view);
			d();
		}
	}

	/** The custom events of a round and the next one to run. */
	public static class Rollover {
		String[] events = new String[0];
		int next;

		/** Starts the round over from the first event. */
		public void e() {
			next = 0;
		}

		String next() {
			return next < events.length ? events[next++] : null;
		}
	}
}
