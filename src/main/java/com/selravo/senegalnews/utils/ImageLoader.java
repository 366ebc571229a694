/*
 * Keeps one shared loader whose map holds every picture fetched, keyed by URL. fetchDrawable
 * checks the map under its lock and downloads outside it. Only successful results are stored, so a
 * failed URL is tried again on the next call.
 */
package com.selravo.senegalnews.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads pictures over HTTP and keeps them in memory, one loader for the app.
 */
public class ImageLoader {

	private static ImageLoader drawableManager;

	private final Map<String, Bitmap> drawableMap = new HashMap<String, Bitmap>();

	public static synchronized ImageLoader getDrawableManager(Context context) {
		if (drawableManager == null) {
			drawableManager = new ImageLoader();
		}
		return drawableManager;
	}

	/**
	 * @return the picture at url, from memory when it was fetched before; null when it can't be
	 *         had.
	 */
	public Bitmap fetchDrawable(String url) {
		synchronized (drawableMap) {
			if (drawableMap.containsKey(url)) {
				return drawableMap.get(url);
			}
		}
		// Any failure, including a stream that decodes to no bitmap, leaves null.
		Bitmap bitmap = null;
		try {
			// Network I/O runs on the calling thread, which on Android must not be the main one.
			InputStream in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		if (bitmap != null) {
			synchronized (drawableMap) {
				drawableMap.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
