/*
 * Shows one inflated forecast_meteo row per day, rebuilt on each setForecastConditions call, and
 * forwards a tap on a row to the activity's displayForecast with that day. The current colours are
 * kept in fields, so applyTextColor can be called before or after rows exist and new rows still
 * get the last colours.
 */
package com.selravo.senegalnews.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.senegalnews.R;
import com.selravo.senegalnews.activities.MeteoActivity;
import com.selravo.senegalnews.models.meteo.ForecastConditions;
import com.selravo.senegalnews.utils.meteo.Util;
import com.selravo.senegalnews.utils.meteo.UtilIcons;

import java.util.List;

/**
 * The forecast days, a row each; a tap on a day shows its hours.
 */
public class ForecastsView extends LinearLayout {

	private MeteoActivity meteoActivity;
	/**
	 * Colours start at the defaults of Util until applyTextColor sets others.
	 */
	private int textColor = Color.parseColor(Util.DEFAULT_TEXT_COLOR);
	private int secondTextColor = Color.parseColor(Util.DEFAULT_SECOND_TEXT_COLOR);

	public ForecastsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setMeteoActivity(MeteoActivity meteoActivity) {
		this.meteoActivity = meteoActivity;
	}

	public void setForecastConditions(List<ForecastConditions> forecasts) {
		// Old rows are dropped first, so repeated calls never stack days.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final ForecastConditions forecast : forecasts) {
			View row = inflater.inflate(R.layout.forecast_meteo, this, false);
			((TextView) row.findViewById(R.id.day)).setText(Util.capitalize(forecast.getDayOfWeekLong()));
			((ImageView) row.findViewById(R.id.img)).setImageResource(UtilIcons.icon(forecast.getIcon()));
			((TextView) row.findViewById(R.id.highTemp)).setText(forecast.getHighTemperatureInPreferredUnit(getContext()));
			((TextView) row.findViewById(R.id.condition)).setText(forecast.getCondition() + " ");
			// The layout's wind view is hidden; this view fills in no wind for a day.
			row.findViewById(R.id.wind).setVisibility(GONE);
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// Taps do nothing until setMeteoActivity has been called.
					if (meteoActivity != null) {
						meteoActivity.displayForecast(forecast);
					}
				}
			});
			addView(row);
		}
		// The rows are new, so the kept colours are applied again.
		applyTextColor(textColor, secondTextColor);
	}

	public void applyTextColor(int textColor, int secondTextColor) {
		this.textColor = textColor;
		this.secondTextColor = secondTextColor;
		for (int i = 0; i < getChildCount(); i++) {
			// The day name gets the main colour; the temperature and the condition take the second
			// one.
			View row = getChildAt(i);
			((TextView) row.findViewById(R.id.day)).setTextColor(textColor);
			((TextView) row.findViewById(R.id.highTemp)).setTextColor(secondTextColor);
			((TextView) row.findViewById(R.id.condition)).setTextColor(secondTextColor);
		}
	}
}
