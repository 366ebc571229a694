/*
 * Reads one hour of a forecast day: its time formatted as hh:mm, weather code, temperature in both
 * units, condition and wind, using the shared helpers of Util.
 */
package com.selravo.senegalnews.models.meteo;

import android.content.Context;

import com.selravo.senegalnews.utils.meteo.Util;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An hour of a forecast day: an entry of hourly[], whose time is given as 0, 300, ... 2100.
 */
public class HoursForecasts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hour;
	private String icon;
	private String temperatureC;
	private String temperatureF;
	private String condition;
	private String wind;

	HoursForecasts(JSONObject json) {
		int time = json.optInt("time");
		// The time is hours times 100: 900 gives "09:00", 2100 gives "21:00", and a missing time
		// reads as 0, giving "00:00".
		hour = String.format("%02d:%02d", time / 100, time % 100);
		icon = json.optString("weatherCode", null);
		temperatureC = json.optString("tempC", null);
		temperatureF = json.optString("tempF", null);
		condition = Util.condition(json);
		// Always built; with no wind keys it is " km/h", with an empty direction and speed.
		wind = Util.wind(json);
	}

	public String getHour() {
		return hour;
	}

	public String getIcon() {
		return icon;
	}

	public String getHighTemperatureInPreferredUnitWithUnit(Context context) {
		return Util.temperature(context, temperatureC, temperatureF, true);
	}

	public String getCondition() {
		return condition;
	}

	public String getWind() {
		return wind;
	}
}
