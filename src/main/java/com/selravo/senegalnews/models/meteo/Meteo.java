/*
 * Parses a World Weather Online answer into a serializable object: the city, the current
 * conditions and one ForecastConditions per day. fromJson reads the days first, because the first
 * day's date, also used for sunrise and sunset, gives the current conditions their day name. The
 * static parse and dayOfWeekLong helpers are shared with ForecastConditions in this package. Every
 * field is Serializable, so a Meteo can be put in a Bundle.
 */
package com.selravo.senegalnews.models.meteo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The weather of a city, read from World Weather Online's local weather answer (JSON): the
 * current conditions, and the forecast days with their sunrise, sunset and hours.
 */
public class Meteo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private CurrentConditions currentConditions;
	private ArrayList<ForecastConditions> forecastConditionses = new ArrayList<ForecastConditions>();
	private Date date;
	private Date sunrise;
	private Date sunset;

	/**
	 * @param city the city asked for, kept when the answer names none
	 * @param json the answer; an answer without current conditions (city not found) leaves them
	 *        null
	 */
	public static Meteo fromJson(String city, String json) throws JSONException {
		// A missing "data" object throws JSONException, so the caller gets no Meteo at all.
		JSONObject data = new JSONObject(json).getJSONObject("data");
		Meteo meteo = new Meteo();
		JSONArray request = data.optJSONArray("request");
		meteo.city = request != null ? request.getJSONObject(0).optString("query", city) : city;

		JSONArray days = data.optJSONArray("weather");
		for (int i = 0; days != null && i < days.length(); i++) {
			meteo.forecastConditionses.add(new ForecastConditions(days.getJSONObject(i)));
		}
		if (!meteo.forecastConditionses.isEmpty()) {
			// days is non-null here, since the list is only filled from it.
			JSONObject today = days.getJSONObject(0);
			meteo.date = parse("yyyy-MM-dd", today.optString("date"));
			JSONArray astronomy = today.optJSONArray("astronomy");
			if (astronomy != null) {
				JSONObject sun = astronomy.getJSONObject(0);
				// The date and the answer's time, such as "06:45 AM", are joined so that the Date
				// carries the day as well as the hour.
				meteo.sunrise = parse("yyyy-MM-dd hh:mm a", today.optString("date") + " " + sun.optString("sunrise"));
				meteo.sunset = parse("yyyy-MM-dd hh:mm a", today.optString("date") + " " + sun.optString("sunset"));
			}
		}
		JSONArray current = data.optJSONArray("current_condition");
		if (current != null) {
			// With no forecast days, date is null and the day name is "".
			meteo.currentConditions = new CurrentConditions(current.getJSONObject(0), dayOfWeekLong(meteo.date));
		}
		return meteo;
	}

	static Date parse(String format, String value) {
		try {
			// Locale.US makes the AM/PM marker parse the same way on any device; a failure returns
			// null instead of throwing.
			return new SimpleDateFormat(format, Locale.US).parse(value);
		} catch (Exception e) {
			return null;
		}
	}

	static String dayOfWeekLong(Date date) {
		// Unlike parsing, the day name follows the device's locale.
		return date != null ? new SimpleDateFormat("EEEE", Locale.getDefault()).format(date) : "";
	}

	public String getCity() {
		return city;
	}

	public CurrentConditions getCurrentConditions() {
		return currentConditions;
	}

	public List<ForecastConditions> getForecastConditionses() {
		return forecastConditionses;
	}

	/**
	 * @return the day of the weather, in full; "" when unknown
	 */
	public String getCurrentDateFormatted() {
		return date != null ? new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(date) : "";
	}

	public Date getSunrise() {
		return sunrise;
	}

	public Date getSunset() {
		return sunset;
	}
}
