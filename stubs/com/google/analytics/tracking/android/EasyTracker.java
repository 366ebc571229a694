/*
 * Stand-in for Google Analytics v2's EasyTracker: nothing is sent anywhere, each event is
 * written to the log under the tag "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	public static final String TAG = "EasyTracker";

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	private Context context;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/**
	 * The context is only stored and nothing reads it, unlike the library, which configures itself
	 * from it.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public static class Tracker {
		public void sendEvent(String category, String action, String label, Long value) {
			Log.i(TAG, category + "/" + action + "/" + label + "/" + value);
		}
	}
}
