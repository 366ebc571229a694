/*
 * Groups stateless helpers: a language map filled from resources, text and pixel conversion, and a
 * round trip between RSS items and one separator-joined string. It also covers network and asset
 * checks, and int and string values in the default shared preferences. The preference helpers are
 * the store UtilAds relies on; with a null name or context they return the default or skip the
 * write.
 */
package com.selravo.senegalnews.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import at.theengine.android.simple_rss2_android.RSSItem;

import com.selravo.senegalnews.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Utils {
	
	/**
	 * Shared and mutable, and empty until initLang runs; repeated calls put the same keys again.
	 */
	public static final HashMap<String, Integer> LANG;
	
	public static final String DEFAULT_LANGUAGE = "fr_sn";
	public static final String LANGUAGE = "language";
	public static final String NUM_ITEMS = "num_items";
	public static final int DEFAULT_NUM_ITEMS = 30;
	
	/**
	 * Item text must never contain either separator, or the split back into items and fields goes
	 * wrong. Neither contains regex metacharacters, so String.split treats them literally.
	 */
	public static final String SEPARATOR_ELTS = ";;JANEDOE_ELTS;;";
	public static final String SEPARATOR_FIELD = ";;JANEDOE_FIELD;;";
	
	static {
		LANG = new HashMap<String, Integer>();
	}
	
	public static void initLang(Context context) {
		if (context != null) {
			// The language_values array must hold at least five entries, or an index error is
			// thrown.
			String[] languagesRes = context.getResources().getStringArray(R.array.language_values);
			LANG.put(languagesRes[0], R.string.lang_in);
			LANG.put(languagesRes[1], R.string.lang_hi);
			LANG.put(languagesRes[2], R.string.lang_ml_in);
			LANG.put(languagesRes[3], R.string.lang_ta_in);
			LANG.put(languagesRes[4], R.string.lang_te_in);
		}
	}
	
	public static String capitalize(String line) {
	    // Only the first char changes, e.g. "hello" becomes "Hello". An empty string is returned
	    // unchanged, and null throws.
	    return line.length() >= 1 ? new StringBuffer(line.length())
	            .append(Character.toTitleCase(line.charAt(0)))
	            .append(line.substring(1)).toString() : line;
	}
	
	public static float dpiToPixels(Context context, float dpi) {
		float pixels = dpi;
		if (context != null) {
			float density = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 lets a later int cast round instead of truncate: 11 dp at density 1.5 is
			// 16.5, becomes 17.0 and casts to 17, not 16. Without a context, the value is returned
			// unchanged.
			pixels = dpi * density + 0.5f;
		}
		return pixels;
	}
	
	public static String rssItemsToJson(List<RSSItem> rssItems) {
		String json = null;
		if (rssItems != null && !rssItems.isEmpty()) {
			StringBuilder buf = new StringBuilder();
			for (RSSItem item : rssItems) {
				// Every item, the last one included, ends with SEPARATOR_ELTS, and fields are
				// written in the order title, description, date, link. A null field is written as
				// the text null.
				buf.append(item.getTitle()).append(SEPARATOR_FIELD)
					.append(item.getDescription()).append(SEPARATOR_FIELD)
					.append(item.getDate()).append(SEPARATOR_FIELD)
					.append(item.getLink()).append(SEPARATOR_ELTS);
			}
			json = buf.toString();
		}
		return json;
	}
	
	public static List<RSSItem> jsonToRssItems(String json) {
		List<RSSItem> rssItems = new ArrayList<RSSItem>();
		// Returns an empty list, never null, for null or empty input.
		if (json != null && !"".equals(json)) {
			// split drops trailing empty strings, so the separator after the last item yields no
			// extra empty item.
			String[] items = json.split(SEPARATOR_ELTS);
			for (String item : items) {
				// The -1 limit keeps trailing empty fields, so an empty link still gives four
				// fields; an item with fewer than four fields throws.
				String[] fields = item.split(SEPARATOR_FIELD, -1);
				RSSItem rssItem = new RSSItem();
				rssItem.setTitle(fields[0]);
				rssItem.setDescription(fields[1]);
				rssItem.setDate(fields[2]);
				rssItem.setLink(fields[3]);
				rssItems.add(rssItem);
			}
		}
			
		return rssItems;
	}
	
	public static boolean isConnected(Context context) {
		// context must not be null; a connection that is still being made counts as connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
	
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {}
		}
	}
	
	public static boolean fileExists(Resources res, String fileName) {
		boolean fileExists = false;
		try {
			// Lists only the root of the assets folder, so a name in a subfolder is not found; any
			// error yields false.
			List<String> list = Arrays.asList(res.getAssets().list(""));
			fileExists = list.contains(fileName);
		} catch (Exception e) {}
		return fileExists;
	}
	
	public static String loadAssetFile(Resources res, String assetFileName) {
		String content = "";

		if (res != null && assetFileName != null && !"".equals(assetFileName)) {
			InputStream is = null;
			try {
				StringBuilder buf = new StringBuilder();
				is = res.getAssets().open(assetFileName);
				BufferedReader in = new BufferedReader(new InputStreamReader(is));

				String str;
				while ((str = in.readLine()) != null) {
			        // readLine strips line endings and each line gets '\n' back, so a file without
			        // a final newline gains one and CRLF becomes LF.
			        buf.append(str).append('\n');
				}
				content = buf.toString();
			} catch (Exception e) {

			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Any failure leaves the empty string, so callers cannot tell a missing file from an empty
		// one.
		return content;
	}
	
	/**
	 * @return all the text of a stream, read as UTF-8; the stream is closed
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		try {
			// Collects all bytes first and decodes once at the end, so a multi-byte character
			// split across 8192-byte chunks still decodes correctly.
			for (int n; (n = in.read(chunk)) != -1;) {
				buf.write(chunk, 0, n);
			}
		} finally {
			// Runs even when a read throws; the IOException then still propagates.
			in.close();
		}
		return buf.toString("UTF-8");
	}
	
	public static void saveInPreferences(Context context, String propertyName, int  value) {
		if (context != null && propertyName != null) {
		  SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		  SharedPreferences.Editor editor = sharedPrefs.edit();
		  editor.putInt(propertyName, value);
		  // commit writes synchronously before returning.
		  editor.commit();
		}
	}
	
	public static int getPreferenceValue(String name, int defaultValue, Context context){
		int value = defaultValue;
		if (name != null && context != null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefs.getInt(name, defaultValue);
		}
		return value;
	}
	
	public static String getPreferenceValue(String name, String defaultValue, Context context){
		String value = defaultValue;
		if (name != null && context != null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefs.getString(name, defaultValue);
		}
		return value;
	}
	
}
