/*
 * Runs the app in Robolectric against canned responses and reports what one screen ends up
 * showing. The file proxy has to start before the activity, because its start call points the
 * JVM's HTTP proxy settings at it and the app's requests then reach it. The test pumps the main
 * looper until loaded says the screen is ready or ten seconds pass. It then prints the screen's
 * content and saves the window as a PNG. The proxy is stopped in the finally block even if a step
 * fails.
 */
package com.selravo.senegalnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.senegalnews.activities.MainActivity;
import com.selravo.senegalnews.activities.MapCountryActivity;
import com.selravo.senegalnews.models.meteo.Meteo;
import com.selravo.senegalnews.views.MapCountryView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import proxy.FileProxy;

/**
 * Starts the app in Robolectric with the proxy serving -Dfolder (MainActivity, or
 * MapCountryActivity with -Dscreen=map), prints what the screen shows and writes a screenshot to
 * -Dshot. Not part of the test run: mvn test -Dtest=StartApp -Dfolder=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port.
		HttpServer server = FileProxy.start(0, new File(System.getProperty("folder", "src/test/resources/feeds")));
		try {
			boolean map = "map".equals(System.getProperty("screen"));
			// setupActivity takes the activity through create, start and resume before returning
			// it.
			Activity activity = Robolectric.setupActivity((Class<? extends Activity>) (map ? MapCountryActivity.class : MainActivity.class));
			// Each pass runs whatever is queued on the paused main looper, such as results posted
			// from background threads, then sleeps 20 ms so those threads can progress. After
			// 10000 ms the test goes on, loaded or not.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !loaded(activity, map);) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("== " + activity.getTitle());
			if (map) {
				MapCountryView view = (MapCountryView) activity.findViewById(R.id.mapCountry);
				for (String city : activity.getResources().getStringArray(R.array.india)) {
					// Only the part before the first ';' is used as the key into getMeteos(). For
					// example, an entry "A;x;y" looks up "A".
					String name = city.split(";")[0];
					Meteo meteo = view.getMeteos().get(name);
					// A city with no Meteo, or a Meteo without current conditions, prints "no
					// weather" instead of throwing.
					System.out.println(name + " | " + (meteo == null || meteo.getCurrentConditions() == null ? "no weather"
							: meteo.getCurrentConditions().getTemperatureInPreferredUnitWithUnit(activity) + " | "
							+ meteo.getCurrentConditions().getCondition()));
				}
			} else {
				ListView list = (ListView) activity.findViewById(R.id.news_lv);
				ListAdapter adapter = list.getAdapter();
				// The adapter can still be null if waiting ended on a toast or on the timeout;
				// then no rows are printed. A null convertView makes the adapter build a fresh row
				// for each index.
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					View row = adapter.getView(i, null, list);
					System.out.println(text(row, R.id.textTitle) + " | " + text(row, R.id.textHint) + " | " + text(row, R.id.textSubHint));
				}
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// This advances the looper clock by one second so delayed posts run before the window
			// is drawn.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			View screen = activity.getWindow().getDecorView();
			// A decor view that was never laid out has zero width or height, and createBitmap
			// rejects that with IllegalArgumentException.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			File file = new File(System.getProperty("shot", "target/screenshot.png"));
			FileOutputStream out = new FileOutputStream(file);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * On the map screen, ready means the progress bar is GONE. On the news screen, it means a
	 * toast has been shown or the list has an adapter.
	 */
	private static boolean loaded(Activity activity, boolean map) {
		if (map) {
			return ((MapCountryActivity) activity).getProgressBar().getVisibility() == View.GONE;
		}
		ListView list = (ListView) activity.findViewById(R.id.news_lv);
		return ShadowToast.getLatestToast() != null || (list != null && list.getAdapter() != null);
	}

	private static String text(View row, int id) {
		// This throws if the row has no view with this id or the view is not a TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
