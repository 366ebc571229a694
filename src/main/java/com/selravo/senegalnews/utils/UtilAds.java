/*
 * Decides when to show an interstitial by keeping a counter and a random threshold in the default
 * shared preferences through Utils. init stores a threshold of 5 to 15 and a counter of 0 the
 * first time. Callers then raise the counter with incCounter, ask mustBeDisplayed, and call renew
 * to draw a new threshold and reset the counter to 0.
 */
package com.selravo.senegalnews.utils;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class UtilAds {
	
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	/**
	 * Process-wide slot for one interstitial instance; nothing in this class assigns it.
	 */
	public static InterstitialAd INTERSTITIAL_AD;
	
	public static final int AD_COUNTER_THRESOLD_MIN = 5;
	public static final int AD_COUNTER_THRESOLD_MAX = 15;
	public static final String AD_COUNTER_KEY = "adCounterKey";
	public static final String AD_THRESOLD_KEY = "adThresoldKey";
	
	public static final Random RANDOM = new Random();
	
	public static void init(Context context) {
		init(context, false);
	}
	
	public static void init(Context context, boolean renew) {
		int adThresold = Utils.getPreferenceValue(AD_THRESOLD_KEY, -1, context);
		// -1 is the default returned when the key was never saved, so it marks first use.
		if (adThresold == -1 || renew) {
			adThresold = randomBetween(AD_COUNTER_THRESOLD_MIN, AD_COUNTER_THRESOLD_MAX);
			Utils.saveInPreferences(context, AD_THRESOLD_KEY, adThresold);
		}
		
		int adCounter = Utils.getPreferenceValue(AD_COUNTER_KEY, -1, context);
		if (adCounter == -1 || renew) {
			Utils.saveInPreferences(context, AD_COUNTER_KEY, 0);
		}
	}
	
	public static void renew(Context context) {
		init(context, true);
	}
	
	public static int adCounter(Context context) {
		init(context);
		return Utils.getPreferenceValue(AD_COUNTER_KEY, -1, context);
	}
	
	public static int incCounter(Context context) {
		// Reads without calling init, so an unset counter (-1) is stored as 0.
		int newCounterValue = Utils.getPreferenceValue(AD_COUNTER_KEY, -1, context);
		newCounterValue++;
		Utils.saveInPreferences(context, AD_COUNTER_KEY, newCounterValue);
		
		return newCounterValue;
	}
	
	public static int adCounterThresold(Context context) {
		init(context);
		return Utils.getPreferenceValue(AD_THRESOLD_KEY, -1, context);
	}
	
	public static boolean mustBeDisplayed(Context context) {
		int counterValue = Utils.getPreferenceValue(AD_COUNTER_KEY, -1, context);
		int thresold = Utils.getPreferenceValue(AD_THRESOLD_KEY, -1, context);
		// Strictly greater: with a threshold of 5, the counter must reach 6.
		return counterValue > thresold;
	}
	
	public static int randomBetween(int minimum, int maximum) {
	    // nextInt(15 - 5 + 1) yields 0 to 10, so adding 5 gives 5 to 15, both ends included.
	    return RANDOM.nextInt((maximum - minimum) + 1) + minimum;
	}

}
