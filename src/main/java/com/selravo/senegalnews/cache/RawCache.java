/*
 * Stores and reads one text per key as a file named "raw_" plus the key in the app's cache folder.
 * Every failure reads as a miss or is dropped without notice.
 */
package com.selravo.senegalnews.cache;

import android.content.Context;

import com.selravo.senegalnews.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * A text per key, kept in a file of the app's own cache folder.
 */
public class RawCache {

	private static File file(Context context, String key) {
		return new File(context.getCacheDir(), "raw_" + key);
	}

	public static boolean isInCache(Context context, String key) {
		// A null context answers false rather than failing.
		return context != null && file(context, key).isFile();
	}

	public static String fromCache(Context context, String key) {
		try {
			// Any failure, a missing file included, returns null, so callers treat null as not
			// cached.
			return Utils.readText(new FileInputStream(file(context, key)));
		} catch (Exception e) {
			return null;
		}
	}

	public static void cache(Context context, String key, String text) {
		// The feed callback may come after the fragment lost its activity: nothing is stored then.
		if (context != null && text != null) {
			try {
				FileOutputStream out = new FileOutputStream(file(context, key));
				out.write(text.getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
			}
		}
	}
}
