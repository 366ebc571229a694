/*
 * Robolectric tests of the country map screen, which loads each city's weather through the Feeds
 * proxy. open waits for a load to finish. drawn renders the map view onto a shadow canvas and
 * flattens the recorded drawing calls and drawn text into one string, which the tests search for
 * bitmap names, labels and values. The tests cover the first load, the temperature, wind and
 * weather modes, a refresh after a fixture is removed, a tap on a city, and recreation.
 */
package com.selravo.senegalnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.senegalnews.activities.MainActivity;
import com.selravo.senegalnews.activities.MapCountryActivity;
import com.selravo.senegalnews.activities.MeteoActivity;
import com.selravo.senegalnews.models.meteo.Meteo;
import com.selravo.senegalnews.views.MapCountryView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Rule
	public Feeds feeds = new Feeds();

	private MapCountryView open(MapCountryActivity activity) throws Exception {
		final MapCountryView map = (MapCountryView) activity.findViewById(R.id.mapCountry);
		// Both must hold: the progress bar is gone and at least one city's weather is in the view.
		Feeds.waitFor(() -> activity.getProgressBar().getVisibility() == View.GONE && !map.getMeteos().isEmpty());
		return map;
	}

	private String drawn(MapCountryView map) {
		// The bitmap takes the view's laid-out size, and createBitmap rejects a zero width or
		// height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		// Text events are appended after the description, each one after a '|'.
		StringBuilder drawn = new StringBuilder(shadowOf(canvas).getDescription());
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			drawn.append('|').append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return drawn.toString();
	}

	@Test
	public void opensWithCitiesWeatherAndFailedCityLeftOut() throws Exception {
		MapCountryActivity activity = Robolectric.setupActivity(MapCountryActivity.class);
		assertEquals(View.VISIBLE, activity.getProgressBar().getVisibility());
		MapCountryView map = open(activity);
		assertEquals("Inde", activity.getTitle().toString());
		// Kolkata is asked for, yet only two cities end up with weather.
		assertEquals(2, map.getMeteos().size());
		assertTrue(feeds.requests().contains("q=Kolkata"));
		String drawn = drawn(map);
		assertTrue(drawn, drawn.contains("map_india") && drawn.contains("weather_sunny") && drawn.contains("weather_storm"));
		assertTrue(drawn.contains("Kolkata"));
	}

	@Test
	public void modesAndRefresh() throws Exception {
		// Renaming Mumbai's first windspeedKmph key leaves Mumbai without a wind speed, which wind
		// mode shows as N/D.
		feeds.edit("Mumbai", "windspeedKmph", "missing");
		MapCountryActivity activity = Robolectric.setupActivity(MapCountryActivity.class);
		MapCountryView map = open(activity);
		shadowOf(activity).clickMenuItem(R.id.showTempCountry);
		assertTrue(drawn(map).contains("32°C"));
		shadowOf(activity).clickMenuItem(R.id.showWindCountry);
		String drawn = drawn(map);
		assertTrue(drawn, drawn.contains("W 11 km/h") && drawn.contains("N/D"));
		shadowOf(activity).clickMenuItem(R.id.showMeteoCountry);
		assertTrue(drawn(map).contains("weather_sunny"));
		// With Mumbai's fixture gone, the refresh must drop Mumbai and keep the one city that
		// still loads.
		feeds.remove("Mumbai");
		shadowOf(activity).clickMenuItem(R.id.refreshMapCountry);
		open(activity);
		Feeds.waitFor(() -> map.getMeteos().size() == 1);
	}

	@Test
	public void tapOnCityShowsDialogThenDetails() throws Exception {
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
			.edit().putString("tempUnit", "F").commit();
		MapCountryActivity activity = Robolectric.setupActivity(MapCountryActivity.class);
		MapCountryView map = open(activity);
		// New Delhi stands at 0.35, 0.27 of the 300 x 340 map, fitted and centred in the view.
		float scale = Math.min(map.getWidth() / 300f, map.getHeight() / 340f);
		// For a 600 x 680 view, scale is min(2, 2) = 2, so x = 0 + 0.35 * 600 = 210 and y = 0 +
		// 0.27 * 680 = 183.6.
		float x = (map.getWidth() - 300 * scale) / 2 + 0.35f * 300 * scale;
		float y = (map.getHeight() - 340 * scale) / 2 + 0.27f * 340 * scale;
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP, with no down before it, is enough to open the city dialog.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

		Dialog dialog = shadowOf(activity).getDialogById(MapCountryActivity.DIALOG_CITY_ID);
		assertEquals("New Delhi, India", ((TextView) dialog.findViewById(R.id.city)).getText().toString());
		// The tempUnit preference written above puts the dialog's temperature in Fahrenheit.
		assertEquals("90°F", ((TextView) dialog.findViewById(R.id.temp)).getText().toString());
		assertEquals("Sunny ", ((TextView) dialog.findViewById(R.id.condition)).getText().toString());
		assertEquals("Monday", ((TextView) dialog.findViewById(R.id.day)).getText().toString());
		dialog.findViewById(R.id.showDetails).performClick();
		// The details button starts MeteoActivity with the city's Meteo in the "meteo" extra.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MeteoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("New Delhi, India", ((Meteo) intent.getSerializableExtra("meteo")).getCity());
	}

	@Test
	public void rotationKeepsCitiesWithoutRequestAndUpGoesToMain() throws Exception {
		// The controller is kept so that recreate() can rebuild the activity as a configuration
		// change would.
		ActivityController<MapCountryActivity> controller = Robolectric.buildActivity(MapCountryActivity.class).setup();
		open(controller.get());
		// The buffer length stands for the request count, since any new proxy line after
		// recreation would lengthen it.
		int requests = feeds.requests().length();
		controller.recreate();
		MapCountryView map = (MapCountryView) controller.get().findViewById(R.id.mapCountry);
		assertEquals(2, map.getMeteos().size());
		assertTrue(drawn(map).contains("weather_storm"));
		assertEquals(requests, feeds.requests().length());
		assertEquals(View.GONE, controller.get().getProgressBar().getVisibility());

		// Up starts MainActivity and finishes the map screen.
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}
}
