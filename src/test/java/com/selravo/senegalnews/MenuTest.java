/*
 * Robolectric tests of MainActivity's menu, its preferences screen and the rating prompt, which
 * depends on how many launches have happened. launch resets the record of shown dialogs and starts
 * MainActivity anew. It then returns the first dialog shown that is not a ProgressDialog, or null
 * if there is none. Because preferences last for the whole test, successive launches build up the
 * count the prompt goes by. click presses a dialog button and idles the main looper so that
 * whatever the button posts has run.
 */
package com.selravo.senegalnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;

import com.selravo.senegalnews.activities.MainActivity;
import com.selravo.senegalnews.activities.PreferencesActivity;
import com.selravo.senegalnews.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Rule
	public Feeds feeds = new Feeds();

	private AlertDialog launch() {
		// Without the reset, dialogs from earlier launches would still be in the list.
		ShadowDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The loading progress dialog is skipped, and anything else is taken as the prompt.
			if (!(dialog instanceof android.app.ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutDialog() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("À propos de Sénégal News", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Les actualités du Sénégal"));
	}

	@Test
	public void settingsStoreNumItemsAsIntThatReachesTheFeed() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.prefs);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		PreferencesActivity prefs = Robolectric.setupActivity(PreferencesActivity.class);
		ListPreference numItems = (ListPreference) prefs.findPreference("num_items");
		assertEquals("30", numItems.getValue());
		numItems.setValue("10");
		// The choice is stored from the list's string value but reads back as the int 10.
		assertEquals(10, Utils.getPreferenceValue(Utils.NUM_ITEMS, 0, prefs));
		assertTrue(prefs.findPreference("textColor") instanceof ListPreference);
		assertTrue(prefs.findPreference("secondTextColor") instanceof ListPreference);
		assertTrue(prefs.findPreference("tempUnit") instanceof ListPreference);

		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		// The refreshed feed request carries the new item count, and waitFor covers the load
		// running in the background.
		Feeds.waitFor(() -> feeds.requests().contains("num=10&topic=h"));
	}

	@Test
	public void storeLinks() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.other_apps);
		assertEquals("market://search?q=Jane+Doe&c=apps", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.rate);
		assertEquals("market://details?id=com.selravo.senegalnews", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.remove_ads);
		assertEquals("market://details?id=com.selravo.senegalnews.pro", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void ratingPromptFromThirdLaunchWithLaterAndYes() {
		// Launches one and two are silent and the third prompts. Later starts a new wait of two
		// silent launches, and Yes opens the store page and ends the prompts.
		assertNull(launch());
		assertNull(launch());
		AlertDialog dialog = launch();
		assertEquals("Vous aimez Sénégal News ?", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertNull(launch());
		assertNull(launch());
		dialog = launch();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The store intent is started from the application, not from the activity.
		assertEquals("market://details?id=com.selravo.senegalnews",
				shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertNull(launch());
	}

	@Test
	public void ratingPromptNoStopsIt() {
		launch();
		launch();
		// Answering No to the first prompt means the next launch shows none.
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(launch());
	}

	@Test
	public void ratingPromptSilentAfterCrash() {
		final Throwable[] handedOn = new Throwable[1];
		// This handler is installed before launch, so whatever handler the app adds must pass the
		// crash on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		launch();
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(crash, handedOn[0]);
		// These are the second and third launches, and without the crash the third would prompt.
		assertNull(launch());
		assertNull(launch());
	}
}
