/*
 * Maps a weather code string to a drawable id by testing fixed code lists in order, then falls
 * back on the code's numeric value.
 */
package com.selravo.senegalnews.utils.meteo;

import com.selravo.senegalnews.R;

import java.util.Arrays;
import java.util.List;

/**
 * Weather codes (World Weather Online) to icons.
 */
public class UtilIcons {

	private static final List<String> SUNNY = Arrays.asList("113");
	private static final List<String> PARTLY_CLOUDY = Arrays.asList("116");
	private static final List<String> CLOUDY = Arrays.asList("119", "122");
	private static final List<String> FOG = Arrays.asList("143", "248", "260");
	private static final List<String> STORM = Arrays.asList("200", "386", "389", "392", "395");
	private static final List<String> SNOW = Arrays.asList("179", "182", "185", "227", "230", "281", "284",
			"311", "314", "317", "320", "323", "326", "329", "332", "335", "338", "350", "362", "365", "368",
			"371", "374", "377");

	/**
	 * @return the icon of a weather code; rain for the other codes of precipitation, cloudy for an
	 *         unknown code
	 */
	public static Integer icon(String code) {
		// The lists are tested before the numeric rule, so a listed code such as "200" keeps its
		// own icon even though it is above 176.
		if (SUNNY.contains(code)) {
			return R.drawable.weather_sunny;
		} else if (PARTLY_CLOUDY.contains(code)) {
			return R.drawable.weather_partly_cloudy;
		} else if (CLOUDY.contains(code)) {
			return R.drawable.weather_cloudy;
		} else if (FOG.contains(code)) {
			return R.drawable.weather_fog;
		} else if (STORM.contains(code)) {
			return R.drawable.weather_storm;
		} else if (SNOW.contains(code)) {
			return R.drawable.weather_snow;
		} else if (code != null && code.matches("\\d+") && Integer.parseInt(code) >= 176) {
			return R.drawable.weather_rain;
		}
		return R.drawable.weather_cloudy;
	}
}
