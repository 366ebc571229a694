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
	 * @return the city, condition, temperature, humidity and wind of the current conditions
	 */
	public static String formatTextMeteo(Context context, Meteo meteo) {
		CurrentConditions conditions = meteo.getCurrentConditions();
		return context.getString(R.string.tts_meteo, meteo.getCity().split(",")[0],
				conditions.getCondition(), conditions.getTemperatureInPreferredUnitWithUnit(context),
				conditions.getHumidity(), conditions.constructWindCondition());
	}
}
