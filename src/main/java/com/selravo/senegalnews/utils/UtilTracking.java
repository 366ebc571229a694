/*
 * Holds only string constants and no behaviour: short fixed identifiers for kinds of UI action,
 * for weather features, for help and videos, and for news sections. Renaming a field affects only
 * Java references, but changing a value changes the text passed wherever it is used.
 */
package com.selravo.senegalnews.utils;

public class UtilTracking {
	
	public static final String GA_CLIENT_ID = "gaClientId";
	public static final String UI_ACTION = "ui_action";
	public static final String UI_DISPLAY = "display";
	public static final String BUTTON_CLICK = "button_click";
	public static final String CHECKBOX = "checkbox";
	public static final String MENU_CLICK = "menu_click";
	public static final String PREFS_CLICK = "prefs_click";
	public static final String LAYOUT_CLICK = "layout";
	
	/**
	 * Ends in an underscore, unlike the others, so text appended to it stays separated from the
	 * prefix.
	 */
	public static final String REFRESH_COUNTRY = "refresh_country_";
	
	public static final String SHOW_METEO = "show_meteo";
	public static final String SHOW_TEMP = "show_temp";
	public static final String SHOW_WIND = "show_wind";
	public static final String LISTEN_METEO = "listen_meteo";
	public static final String SHARE_METEO = "share_meteo";
	
	public static final String VIDEOS = "videos";
	
	public static final String HELP = "help";
	
	/**
	 * Section identifiers are lower-case and underscore-joined, matching the style of the other
	 * values.
	 */
	public static final String TOP_STORIES = "top_stories";
	public static final String NATIONAL = "national";
	public static final String WORLD = "world";
	public static final String AFRICA = "africa";
	public static final String BUSINESS = "business";
	public static final String SPORTS = "sports";
	public static final String SCIENCE = "science";
	public static final String TECHNOLOGY = "technology";
	public static final String CULTURE = "culture";
	public static final String ENTERTAINMENT = "entertainment";
	public static final String HEALTH = "health";
	public static final String SPOTLIGHT = "spotlight";
	
}
