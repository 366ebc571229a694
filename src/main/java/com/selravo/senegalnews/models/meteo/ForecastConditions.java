/*
 * Builds one forecast day from a weather[] entry: the day name from its date, the highest
 * temperature in both units, and one HoursForecasts for each hourly[] entry, in order. Icon and
 * condition are copied from the middle hour after the list is filled, so the hours must be read
 * first.
 */
package com.selravo.senegalnews.models.meteo;

import android.content.Context;

import com.selravo.senegalnews.utils.meteo.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forecast day: an entry of weather[], its icon and condition being those of its middle hour.
 */
public class ForecastConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dayOfWeekLong;
	private String icon;
	private String highTemperatureC;
	private String highTemperatureF;
	private String condition;
	private ArrayList<HoursForecasts> hoursForecasts = new ArrayList<HoursForecasts>();

	ForecastConditions(JSONObject json) throws JSONException {
		// A missing or unparsable date gives a null Date, which dayOfWeekLong turns into "".
		dayOfWeekLong = Meteo.dayOfWeekLong(Meteo.parse("yyyy-MM-dd", json.optString("date")));
		highTemperatureC = json.optString("maxtempC", null);
		highTemperatureF = json.optString("maxtempF", null);
		JSONArray hourly = json.optJSONArray("hourly");
		for (int i = 0; hourly != null && i < hourly.length(); i++) {
			hoursForecasts.add(new HoursForecasts(hourly.getJSONObject(i)));
		}
		if (!hoursForecasts.isEmpty()) {
			// Eight entries (0 to 2100) give index 8 / 2 = 4, the 1200 entry; with no entries,
			// icon and condition stay null.
			HoursForecasts middle = hoursForecasts.get(hoursForecasts.size() / 2);
			icon = middle.getIcon();
			condition = middle.getCondition();
		}
	}

	public String getDayOfWeekLong() {
		return dayOfWeekLong;
	}

	public String getIcon() {
		return icon;
	}

	public String getHighTemperatureInPreferredUnit(Context context) {
		return Util.temperature(context, highTemperatureC, highTemperatureF, false);
	}

	public String getCondition() {
		return condition;
	}

	public List<HoursForecasts> getHoursForecasts() {
		// The live list is returned, so a caller's changes alter this day.
		return hoursForecasts;
	}
}
