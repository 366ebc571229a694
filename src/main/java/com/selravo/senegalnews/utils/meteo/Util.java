/*
 * Collects the settings readers and JSON formatters used by the weather models and views, built on
 * helpers inherited from Utils such as getPreferenceValue. Temperatures and colours are read from
 * the settings on every call, so a change made in the preferences screen shows on the next draw.
 */
package com.selravo.senegalnews.utils.meteo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravo.senegalnews.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helpers of the weather screens, beside those of Utils.
 */
public class Util extends Utils {

	public static final String TEXT_COLOR = "textColor";
	public static final String SECOND_TEXT_COLOR = "secondTextColor";
	public static final String DEFAULT_TEXT_COLOR = "#000000";
	public static final String DEFAULT_SECOND_TEXT_COLOR = "#555555";
	public static final String TEMP_UNIT = "tempUnit";
	public static final String CELSIUS = "C";

	/**
	 * Formats 24-hour times in the device locale in effect when the class is loaded.
	 */
	public static final SimpleDateFormat SUN_HOURS_FORMATTER = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * @return the two text colours chosen in the settings, under "textColor" and "secondTextColor"
	 */
	public static HashMap<String, String> getColorsFromPreferences(Context context) {
		HashMap<String, String> colors = new HashMap<String, String>();
		colors.put(TEXT_COLOR, getPreferenceValue(TEXT_COLOR, DEFAULT_TEXT_COLOR, context));
		colors.put(SECOND_TEXT_COLOR, getPreferenceValue(SECOND_TEXT_COLOR, DEFAULT_SECOND_TEXT_COLOR, context));
		return colors;
	}

	/**
	 * @return the picture of a weather icon code, or null when there is none
	 */
	public static Bitmap getBitmapFromPath(Context context, String path) {
		// path is a weather code; UtilIcons picks the drawable resource that is decoded.
		return path != null ? BitmapFactory.decodeResource(context.getResources(), UtilIcons.icon(path)) : null;
	}

	/**
	 * @return a text size, below maxSize, that fits a long text on one line
	 */
	public static float getTextSize(String text, int maxSize) {
		// maxSize 20 and a 40-character text give 20 * 18 / 40 = 9, which is raised to the floor
		// of 12.
		return Math.max(12f, maxSize * 18f / text.length());
	}

	/**
	 * @return a temperature in the unit of the settings, followed by its unit when asked; "" when
	 *         it is missing
	 */
	public static String temperature(Context context, String celsius, String fahrenheit, boolean withUnit) {
		// Any stored unit other than "C" picks the Fahrenheit value.
		boolean isCelsius = CELSIUS.equals(getPreferenceValue(TEMP_UNIT, CELSIUS, context));
		String value = isCelsius ? celsius : fahrenheit;
		if (value == null || "".equals(value)) {
			return "";
		}
		// "28" in Celsius gives "28°", or "28°C" with the unit.
		return value + "\u00b0" + (withUnit ? (isCelsius ? "C" : "F") : "");
	}

	/**
	 * @return the condition of a weather entry, its first weatherDesc; "" when it has none
	 */
	public static String condition(JSONObject json) {
		JSONArray desc = json.optJSONArray("weatherDesc");
		// Only the first description is read; an empty array or a non-object entry gives "".
		return desc != null && desc.optJSONObject(0) != null ? desc.optJSONObject(0).optString("value") : "";
	}

	/**
	 * @return the wind of a weather entry: direction and speed
	 */
	public static String wind(JSONObject json) {
		// Missing keys read as "": "NNE" and "15" give "NNE 15 km/h".
		return json.optString("winddir16Point") + " " + json.optString("windspeedKmph") + " km/h";
	}
}
