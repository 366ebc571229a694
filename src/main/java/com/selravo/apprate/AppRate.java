/*
 * Decides on each launch whether to ask for a rating, keeping its counters in the private
 * "apprate_prefs" preferences. The setters must run before init, which reads their values. init
 * counts the launch, stores the count and the first-launch time, and calls showDialog once both
 * thresholds are met. The dialog's buttons either stop all later prompts or clear the counters so
 * that counting starts again. With setShowIfAppHasCrashed(false), a CrashRecorder installed as the
 * default uncaught-exception handler sets a flag that makes init return early from then on.
 */
package com.selravo.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough, for long enough. The
 * launches and the first launch date are kept in the app's preferences.
 */
public class AppRate {

	public static final String PREFS_NAME = "apprate_prefs";
	public static final String LAUNCH_COUNT = "launch_count";
	public static final String FIRST_LAUNCH = "date_firstlaunch";
	public static final String DONT_SHOW_AGAIN = "dont_show_again";
	public static final String APP_HAS_CRASHED = "app_has_crashed";

	/**
	 * With minDaysUntilPrompt 3, the prompt waits 3 * 86,400,000 = 259,200,000 ms after the first
	 * launch.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final SharedPreferences prefs;
	/**
	 * Both minima default to 0, so without their setters the prompt is due from the first launch.
	 */
	private long minDaysUntilPrompt;
	private long minLaunchesUntilPrompt;
	private boolean showIfAppHasCrashed = true;
	/**
	 * Only the title has a default, the app's name; the message and button texts stay null unless
	 * their setters run.
	 */
	private String title;
	private String msg;
	private String yes;
	private String later;
	private String no;

	public AppRate(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.title = activity.getString(R.string.app_name);
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	/**
	 * With false, an uncaught crash is recorded and the prompt never shows after it.
	 */
	public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
		this.showIfAppHasCrashed = showIfAppHasCrashed;
		if (!showIfAppHasCrashed) {
			// A recorder set at an earlier launch is replaced, not wrapped.
			Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			// Unwrapping stops repeated calls from stacking a recorder on the one it replaces, so
			// a crash is recorded once and passed on to the handler that preceded the first
			// recorder.
			if (previous instanceof CrashRecorder) {
				previous = ((CrashRecorder) previous).previous;
			}
			Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(prefs, previous));
		}
		return this;
	}

	public AppRate setTitle(String title) {
		this.title = title;
		return this;
	}

	public AppRate setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public AppRate setYes(String yes) {
		this.yes = yes;
		return this;
	}

	public AppRate setLater(String later) {
		this.later = later;
		return this;
	}

	public AppRate setNo(String no) {
		this.no = no;
		return this;
	}

	/**
	 * Counts this launch and shows the prompt when it is due.
	 */
	public void init() {
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)
				|| (!showIfAppHasCrashed && prefs.getBoolean(APP_HAS_CRASHED, false))) {
			return;
		}
		// The stored count does not include this launch, so the first launch gives 1.
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		// 0 is getLong's default and means no launch was recorded yet; the time of this launch
		// then starts the waiting period.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		// commit writes synchronously, so the new count is stored before any dialog button can
		// clear it.
		prefs.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).commit();

		// Both must hold: with 5 launches and 3 days as minima, a fifth launch before the three
		// days pass shows nothing, and the first launch after them does.
		if (launchCount >= minLaunchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + minDaysUntilPrompt * DAY_MILLIS) {
			showDialog();
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.setNeutralButton(later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Removing both keys makes the next init start over at count 1 with a new
					// first-launch time.
					prefs.edit().remove(LAUNCH_COUNT).remove(FIRST_LAUNCH).commit();
				}
			})
			.setNegativeButton(no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.show();
	}

	/**
	 * Records an uncaught crash, then hands it on to the handler that was there before.
	 */
	private static class CrashRecorder implements Thread.UncaughtExceptionHandler {
		private final SharedPreferences prefs;
		private final Thread.UncaughtExceptionHandler previous;

		CrashRecorder(SharedPreferences prefs, Thread.UncaughtExceptionHandler previous) {
			this.prefs = prefs;
			this.previous = previous;
		}

		public void uncaughtException(Thread thread, Throwable ex) {
			// commit writes the flag before the exception reaches the previous handler, which on
			// Android normally ends the process.
			prefs.edit().putBoolean(APP_HAS_CRASHED, true).commit();
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
