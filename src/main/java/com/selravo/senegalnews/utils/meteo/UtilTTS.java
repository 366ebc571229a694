/*
 * Fills the tts_meteo string with five values taken from a Meteo's current conditions, as a
 * sentence to speak.
 */
package com.selravo.senegalnews.utils.meteo;

import android.content.Context;

import com.selravo.senegalnews.R;
import com.selravo.senegalnews.models.meteo.CurrentConditions;
import com.selravo.senegalnews.models.meteo.Meteo;

/**
 * The weather as a sentence to speak.
 */
public class UtilTTS {

	/**
	 * @return the city, condition, temperature, humidity and wind of the current conditions,
	 *         a missing humidity or wind read as not available
	 */
	public static String formatTextMeteo(Context context, Meteo meteo) {
		// The current conditions must be present; this method does not check for null.
		CurrentConditions conditions = meteo.getCurrentConditions();
		String humidity = conditions.getHumidity();
		String wind = conditions.constructWindCondition();
		String notAvailable = context.getString(R.string.not_available);
		// Only the part of the city before the first comma is spoken: "Dakar, Senegal" gives
		// "Dakar".
		return context.getString(R.string.tts_meteo, meteo.getCity().split(",")[0],
				conditions.getCondition(), conditions.getTemperatureInPreferredUnitWithUnit(context),
				humidity != null ? humidity : notAvailable, wind != null ? wind : notAvailable);
	}
}
