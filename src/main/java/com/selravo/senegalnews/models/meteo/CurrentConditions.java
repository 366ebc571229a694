/*
 * Holds the current weather read from one JSON entry, built by Meteo.fromJson through the
 * package-private constructor. Temperatures are kept in both units as strings, and the unit is
 * chosen from the settings on every read, so a change of unit needs no new request. Each field is
 * null when its key is absent from the entry.
 */
package com.selravo.senegalnews.models.meteo;

import android.content.Context;

import com.selravo.senegalnews.utils.meteo.Util;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The weather now: an entry of current_condition.
 */
public class CurrentConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dayOfWeekLong;
	private String icon;
	private String temperatureC;
	private String temperatureF;
	private String condition;
	private String humidity;
	private String pressure;
	private String dewpointC;
	private String dewpointF;
	private String wind;

	CurrentConditions(JSONObject json, String dayOfWeekLong) {
		this.dayOfWeekLong = dayOfWeekLong;
		icon = json.optString("weatherCode", null);
		temperatureC = json.optString("temp_C", null);
		temperatureF = json.optString("temp_F", null);
		condition = Util.condition(json);
		// A unit is added only when the key exists: humidity 78 gives "78%", and pressure 1012
		// gives "1012 mb".
		humidity = json.has("humidity") ? json.optString("humidity") + "%" : null;
		pressure = json.has("pressure") ? json.optString("pressure") + " mb" : null;
		dewpointC = json.optString("DewPointC", null);
		dewpointF = json.optString("DewPointF", null);
		// Only the speed key is tested, so the direction part built by Util.wind may be empty.
		wind = json.has("windspeedKmph") ? Util.wind(json) : null;
	}

	public String getDayOfWeekLong() {
		return dayOfWeekLong;
	}

	public String getIcon() {
		return icon;
	}

	public String getTemperatureInPreferredUnit(Context context) {
		return Util.temperature(context, temperatureC, temperatureF, false);
	}

	public String getTemperatureInPreferredUnitWithUnit(Context context) {
		return Util.temperature(context, temperatureC, temperatureF, true);
	}

	public String getCondition() {
		return condition;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getPressure() {
		return pressure;
	}

	/**
	 * @return the dew point with its unit, or null when the answer has none
	 */
	public String getDewpointInPreferredUnit(Context context) {
		// Only the Celsius value is tested; with the unit set to Fahrenheit, a missing Fahrenheit
		// value yields "".
		return dewpointC != null ? Util.temperature(context, dewpointC, dewpointF, true) : null;
	}

	public String constructWindCondition() {
		return wind;
	}
}
