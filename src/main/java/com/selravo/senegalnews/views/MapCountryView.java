/*
 * Draws a country map fitted into the view, with each city's name under its point and, once
 * loaded, its current weather in one of three modes. The activity sets the drawable, the cities
 * and itself, then calls loadMeteoForCities. That call's result replaces the meteos map and
 * triggers a redraw. placeMap computes the map's rectangle for both onDraw and onTouchEvent, so
 * drawn and tapped points agree. The fetched weather and the mode survive a configuration change
 * through the saved state; the cities and the map do not.
 */
package com.selravo.senegalnews.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravo.senegalnews.R;
import com.selravo.senegalnews.activities.MapCountryActivity;
import com.selravo.senegalnews.models.meteo.CurrentConditions;
import com.selravo.senegalnews.models.meteo.Meteo;
import com.selravo.senegalnews.utils.meteo.Util;
import com.selravo.senegalnews.utils.meteo.UtilIcons;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A country's map with the weather of its cities, shown as icons, temperatures or winds. Each
 * city is "name;x;y", x and y being its place as fractions of the map's width and height.
 */
public class MapCountryView extends View {

	/** World Weather Online's local weather API; the key is a placeholder, like the ad unit ids. */
	public static final String WEATHER_URL = "http://api.worldweatheronline.com/free/v2/weather.ashx"
			+ "?format=json&num_of_days=5&key=XXXXXXXXXXXXXXXXXXXXXXXX&q=";

	/**
	 * Set by showMeteo, showTemp and showWind; each city then shows an icon, a temperature or a
	 * wind text.
	 */
	private static final int MODE_METEO = 0;
	private static final int MODE_TEMP = 1;
	private static final int MODE_WIND = 2;

	private MapCountryActivity mapCountryActivity;
	private Drawable countryDrawable;
	/**
	 * Parallel arrays with one index per city, empty until setCities runs.
	 */
	private String[] names = new String[0];
	private float[] xs = new float[0];
	private float[] ys = new float[0];
	/**
	 * Keyed by city name as in names; a city missing here is drawn with its name only.
	 */
	private HashMap<String, Meteo> meteos = new HashMap<String, Meteo>();
	private int mode = MODE_METEO;
	private final RectF mapRect = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapCountryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapCountryActivity(MapCountryActivity mapCountryActivity) {
		this.mapCountryActivity = mapCountryActivity;
	}

	public void setCountryDrawable(int drawableId) {
		countryDrawable = getResources().getDrawable(drawableId);
		invalidate();
	}

	public void setCities(String[] cities) {
		names = new String[cities.length];
		xs = new float[cities.length];
		ys = new float[cities.length];
		for (int i = 0; i < cities.length; i++) {
			// Each entry must have three ";"-separated parts, or parseFloat or the array access
			// throws: "Dakar;0.2;0.4" gives the name and the fractions 0.2 and 0.4.
			String[] parts = cities[i].split(";");
			names[i] = parts[0];
			xs[i] = Float.parseFloat(parts[1]);
			ys[i] = Float.parseFloat(parts[2]);
		}
		invalidate();
	}

	/** @return the weather of each city that has one */
	public Map<String, Meteo> getMeteos() {
		return meteos;
	}

	/**
	 * Asks the weather of every city off the main thread, with the activity's progress bar shown
	 * meanwhile. A city whose request fails is left without weather.
	 */
	public void loadMeteoForCities() {
		// Keeps the current array, so a later setCities does not change the cities being fetched.
		final String[] cities = names;
		new AsyncTask<Void, Void, HashMap<String, Meteo>>() {
			@Override
			protected void onPreExecute() {
				// mapCountryActivity must be set before the call, because the progress bar is
				// reached through it.
				mapCountryActivity.getProgressBar().setVisibility(VISIBLE);
			}

			@Override
			protected HashMap<String, Meteo> doInBackground(Void... params) {
				HashMap<String, Meteo> result = new HashMap<String, Meteo>();
				// Cities are requested one after another; a failure drops that city and the loop
				// goes on.
				for (String city : cities) {
					try {
						String json = Util.readText(new URL(WEATHER_URL + URLEncoder.encode(city, "UTF-8")).openStream());
						result.put(city, Meteo.fromJson(city, json));
					} catch (Exception e) {
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(HashMap<String, Meteo> result) {
				// The whole map is replaced, so cities absent from the new result lose their
				// former weather.
				meteos = result;
				mapCountryActivity.getProgressBar().setVisibility(GONE);
				invalidate();
			}
		}.execute();
	}

	public void showMeteo() {
		mode = MODE_METEO;
		invalidate();
	}

	public void showTemp() {
		mode = MODE_TEMP;
		invalidate();
	}

	public void showWind() {
		mode = MODE_WIND;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (countryDrawable == null) {
			return;
		}
		placeMap();
		countryDrawable.setBounds((int) mapRect.left, (int) mapRect.top, (int) mapRect.right, (int) mapRect.bottom);
		countryDrawable.draw(canvas);

		int iconSize = (int) Util.dpiToPixels(getContext(), 32);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Util.dpiToPixels(getContext(), 12));
		for (int i = 0; i < names.length; i++) {
			// With the map at (0, 75, 1080, 1425), a city at 0.5;0.2 sits at x 540 and y 75 + 0.2
			// * 1350 = 345.
			float x = mapRect.left + xs[i] * mapRect.width();
			float y = mapRect.top + ys[i] * mapRect.height();
			paint.setColor(Color.BLACK);
			// The name's baseline sits half an icon plus one text height below the point, so the
			// name clears an icon drawn centred there.
			canvas.drawText(names[i], x, y + iconSize / 2 + paint.getTextSize(), paint);
			Meteo meteo = meteos.get(names[i]);
			CurrentConditions conditions = meteo != null ? meteo.getCurrentConditions() : null;
			if (conditions == null) {
				continue;
			}
			if (mode == MODE_METEO) {
				Drawable icon = getResources().getDrawable(UtilIcons.icon(conditions.getIcon()));
				icon.setBounds((int) x - iconSize / 2, (int) y - iconSize / 2, (int) x + iconSize / 2, (int) y + iconSize / 2);
				icon.draw(canvas);
			} else {
				paint.setColor(Color.BLUE);
				String text = mode == MODE_TEMP ? conditions.getTemperatureInPreferredUnitWithUnit(getContext())
						: conditions.constructWindCondition();
				// The CENTER alignment set before the loop centres the text on the city's point; a
				// null wind shows the not_available string.
				canvas.drawText(text != null ? text : getContext().getString(R.string.not_available), x, y, paint);
			}
		}
	}

	/**
	 * The map keeps its proportions, centred in the view.
	 */
	private void placeMap() {
		// The tighter side sets the scale: a 1080 by 1500 view and a 400 by 500 map give min(2.7,
		// 3.0) = 2.7, so the map is 1080 by 1350 with its top at 75.
		float scale = Math.min((float) getWidth() / countryDrawable.getIntrinsicWidth(),
				(float) getHeight() / countryDrawable.getIntrinsicHeight());
		float width = countryDrawable.getIntrinsicWidth() * scale;
		float height = countryDrawable.getIntrinsicHeight() * scale;
		mapRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
	}

	/**
	 * A tap near a city that has its weather shows it in the activity's city dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release of a touch acts; placeMap runs again so that taps use the view's
		// current size.
		if (event.getAction() == MotionEvent.ACTION_UP && mapCountryActivity != null && countryDrawable != null) {
			placeMap();
			float radius = Util.dpiToPixels(getContext(), 24);
			for (int i = 0; i < names.length; i++) {
				float x = mapRect.left + xs[i] * mapRect.width();
				float y = mapRect.top + ys[i] * mapRect.height();
				Meteo meteo = meteos.get(names[i]);
				// A hit lies in a square reaching 24 dp on each side of the point; the first city
				// in order wins.
				if (meteo != null && Math.abs(event.getX() - x) < radius && Math.abs(event.getY() - y) < radius) {
					mapCountryActivity.displayMeteo(meteo);
					break;
				}
			}
		}
		// Returning true keeps the gesture coming to this view, which is what lets ACTION_UP
		// arrive after ACTION_DOWN.
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		// HashMap and Meteo are Serializable, so the fetched weather is kept without a new
		// request.
		state.putSerializable("meteos", meteos);
		state.putInt("mode", mode);
		return state;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		Bundle state = (Bundle) parcelable;
		super.onRestoreInstanceState(state.getParcelable("super"));
		// The state is taken to be the Bundle built by onSaveInstanceState.
		meteos = (HashMap<String, Meteo>) state.getSerializable("meteos");
		mode = state.getInt("mode");
	}
}
