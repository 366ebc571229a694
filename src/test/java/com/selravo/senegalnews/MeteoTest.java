/*
 * Robolectric tests of the weather detail screen, fed a Meteo parsed straight from the New Delhi
 * fixture with no proxy involved. delhi can spoil named fields before parsing, open starts an
 * activity with that Meteo in its "meteo" extra, and text reads a TextView's text. The tests cover
 * units and colours taken from preferences, the forecast list and its hourly dialog, the
 * city-not-found answer, sharing as a picture, speech once the engine is ready, and Up.
 */
package com.selravo.senegalnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.senegalnews.activities.MapCountryActivity;
import com.selravo.senegalnews.activities.MeteoActivity;
import com.selravo.senegalnews.models.meteo.Meteo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MeteoTest {

	/** Records where Up goes; the framework's own navigateUpTo does nothing under Robolectric. */
	public static class UpMeteoActivity extends MeteoActivity {
		/**
		 * Set only by the override below, so it stays null until Up is chosen.
		 */
		Intent up;

		@Override
		public boolean navigateUpTo(Intent upIntent) {
			up = upIntent;
			return true;
		}
	}

	/** New Delhi's answer, its current conditions without the fields named. */
	private static Meteo delhi(String... missing) throws Exception {
		String json = new String(Files.readAllBytes(new File("src/test/resources/feeds/New Delhi").toPath()), "UTF-8");
		for (String field : missing) {
			// field is used as a regex and only its first occurrence is renamed, so a key absent
			// from the JSON changes nothing.
			json = json.replaceFirst(field, "missing");
		}
		return Meteo.fromJson("New Delhi", json);
	}

	private static <T extends MeteoActivity> T open(Class<T> type, Meteo meteo) {
		// This is the same extra key the map's details button uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("meteo", meteo);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWeatherInChosenUnitAndColours() throws Exception {
		// Written before opening, so the new activity sees them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("tempUnit", "F").putString("textColor", "#1A4D8F").putString("secondTextColor", "#A31515").commit();
		MeteoActivity activity = open(MeteoActivity.class, delhi());
		View screen = activity.getWindow().getDecorView();
		assertEquals("New Delhi", text(screen, R.id.city));
		// This is the same reading that is spoken as 32°C in the default unit.
		assertEquals("90°F", text(screen, R.id.temperature));
		assertEquals("Sunny ", text(screen, R.id.condition));
		assertEquals("40% ", text(screen, R.id.humidity));
		assertEquals("W 11 km/h ", text(screen, R.id.wind));
		assertEquals("Monday 14 December 2026", text(screen, R.id.day_date));
		assertEquals("06:58", text(screen, R.id.sunrise));
		assertEquals("17:29", text(screen, R.id.sunset));
		assertEquals("1008 mb ", text(screen, R.id.pressure));
		// The dew point also follows the chosen unit, and its label is shown.
		assertEquals("63°F ", text(screen, R.id.dewpoint));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dewpoint_txt).getVisibility());
		// The first colour goes to the city and the second to the wind value.
		assertEquals(Color.parseColor("#1A4D8F"), ((TextView) activity.findViewById(R.id.city)).getCurrentTextColor());
		assertEquals(Color.parseColor("#A31515"), ((TextView) activity.findViewById(R.id.wind)).getCurrentTextColor());
		ViewGroup forecasts = (ViewGroup) activity.findViewById(R.id.forecasts);
		// There are two forecast days, and the second row is Tuesday with its own high.
		assertEquals(2, forecasts.getChildCount());
		assertEquals("Tuesday", text(forecasts.getChildAt(1), R.id.day));
		assertEquals("84°", text(forecasts.getChildAt(1), R.id.highTemp));
	}

	@Test
	public void forecastDayTapShowsHours() throws Exception {
		MeteoActivity activity = open(MeteoActivity.class, delhi());
		((ViewGroup) activity.findViewById(R.id.forecasts)).getChildAt(0).performClick();
		// The tap opens the activity's forecast dialog, titled with that day.
		Dialog dialog = shadowOf(activity).getDialogById(MeteoActivity.DIALOG_FORECAST_ID);
		assertEquals("Monday", text(dialog.getWindow().getDecorView(), R.id.day));
		// Idling lets the dialog lay out, so its width can be measured.
		shadowOf(Looper.getMainLooper()).idle();
		View content = (View) dialog.findViewById(R.id.day).getParent();
		// The content must be at least 300 dp wide, which is 300 px at density 1 and 600 px at
		// density 2.
		assertTrue(content.getWidth() >= 300 * activity.getResources().getDisplayMetrics().density);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View hour = list.getAdapter().getView(1, null, list);
		assertEquals("15:00", text(hour, R.id.day));
		// No tempUnit is set in this test, and Robolectric starts each test with empty
		// preferences, so the hours show in Celsius.
		assertEquals("33°C", text(hour, R.id.highTemp));
		assertEquals("Partly cloudy ", text(hour, R.id.condition));
		assertEquals("NW 12 km/h ", text(hour, R.id.wind));
	}

	@Test
	public void cityNotFoundToastAndShareError() throws Exception {
		// Parsing an error answer still yields a Meteo carrying the asked-for city, which the
		// not-found toast names.
		MeteoActivity activity = open(MeteoActivity.class, Meteo.fromJson("Atlantis", "{\"data\":{\"error\":[{\"msg\":\"Unable to find\"}]}}"));
		assertEquals("Ville introuvable : Atlantis", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.share);
		// With no weather to show, sharing gives a toast instead of a chooser.
		assertEquals("Impossible de partager la météo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesPictureAndOpensChooser() throws Exception {
		MeteoActivity activity = open(MeteoActivity.class, delhi());
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("La météo à New Delhi, India", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("La météo à New Delhi, India, en image.\n"));
		File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The picture must have been written, non-empty, under liveweather/share/meteo.png.
		assertTrue(picture.getPath().endsWith("liveweather/share/meteo.png") && picture.length() > 0);
	}

	@Test
	public void speaksOnceEngineIsReady() throws Exception {
		MeteoActivity activity = open(MeteoActivity.class, delhi());
		shadowOf(activity).clickMenuItem(R.id.speak);
		// Before the engine's init callback has fired, asking to speak gives this toast.
		assertEquals("La synthèse vocale n'est pas encore prête", ShadowToast.getTextOfLatestToast());
		assertEquals("Météo à New Delhi : Sunny, 32°C, humidité 40%, vent W 11 km/h.", spoken(activity));
		// Each open makes a new engine and spoken takes the latest, so spoken must follow its open
		// directly. A missing field is spoken as N/D.
		assertEquals("Météo à New Delhi : Sunny, 32°C, humidité 40%, vent N/D.", spoken(open(MeteoActivity.class, delhi("windspeedKmph"))));
		assertEquals("Météo à New Delhi : Sunny, 32°C, humidité N/D, vent W 11 km/h.", spoken(open(MeteoActivity.class, delhi("humidity"))));
	}

	/** Readies the engine of the activity last opened, then speaks. */
	private static String spoken(MeteoActivity activity) {
		// The last engine created belongs to the activity opened last.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(activity).clickMenuItem(R.id.speak);
		return tts.getLastSpokenText();
	}

	@Test
	public void upGoesToMap() throws Exception {
		UpMeteoActivity activity = open(UpMeteoActivity.class, delhi());
		// The home item is Up, and the subclass records the intent instead of navigating.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(MapCountryActivity.class.getName(), activity.up.getComponent().getClassName());
	}
}
