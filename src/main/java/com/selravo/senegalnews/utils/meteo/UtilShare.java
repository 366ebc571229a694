/*
 * Builds what the weather screen shares: a fixed-size image drawn from the current conditions, and
 * HTML text rendered for display.
 */
package com.selravo.senegalnews.utils.meteo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;

import com.selravo.senegalnews.models.meteo.CurrentConditions;
import com.selravo.senegalnews.models.meteo.Meteo;

/**
 * What the weather screen shares: a picture of the weather and the text of the message.
 */
public class UtilShare {

	/**
	 * @return the city, temperature, condition and icon drawn on a white picture; null without
	 *         current conditions
	 */
	public static Bitmap generateMeteoBitmap(Context context, Meteo meteo) {
		if (meteo == null || meteo.getCurrentConditions() == null) {
			return null;
		}
		CurrentConditions conditions = meteo.getCurrentConditions();
		// Sizes and positions are raw pixels, not dp, so the image is 480 by 200 on every screen.
		Bitmap bitmap = Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), UtilIcons.icon(conditions.getIcon()));
		if (icon != null) {
			// Scaled to 128 pixels at (24, 36), the icon spans x 24 to 152, which is why the texts
			// start at x 176.
			canvas.drawBitmap(Bitmap.createScaledBitmap(icon, 128, 128, true), 24, 36, null);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(36);
		// The three y values are text baselines, each with its own size: the city at 70, the
		// temperature at 128 and the condition at 170.
		canvas.drawText(Util.capitalize(meteo.getCity()), 176, 70, paint);
		paint.setTextSize(48);
		// The temperature follows the unit chosen in the settings.
		canvas.drawText(conditions.getTemperatureInPreferredUnitWithUnit(context), 176, 128, paint);
		paint.setTextSize(28);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(conditions.getCondition(), 176, 170, paint);
		return bitmap;
	}

	/**
	 * @return the message text, whose markup (line breaks) is rendered
	 */
	public static CharSequence formatContent(String content) {
		return Html.fromHtml(content);
	}
}
