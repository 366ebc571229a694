/*
 * Robolectric tests of MainActivity's news screen over the Feeds proxy, whose fixture files are
 * named by topic, as h holds the top stories. news waits until the list has an adapter, which
 * marks a finished load. The tests cover the drawer, the first feed and its request, and switching
 * section and coming back to it on resume. They also cover opening a story, falling back to the
 * cache when the feed is gone, and the offline and failed-load toasts.
 */
package com.selravo.senegalnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selravo.senegalnews.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Rule
	public Feeds feeds = new Feeds();

	private ListView news(MainActivity activity) throws Exception {
		final ListView news = (ListView) activity.findViewById(R.id.news_lv);
		// The list gets its adapter once a feed has been loaded.
		Feeds.waitFor(() -> news.getAdapter() != null);
		return news;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsDrawerAndTopStories() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(9, activity.mDrawerList.getAdapter().getCount());
		// Position 8 is the ninth and last section.
		View section = activity.mDrawerList.getAdapter().getView(8, null, activity.mDrawerList);
		assertEquals("Santé", text(section, R.id.title));
		assertEquals("Médecine et bien-être", text(section, R.id.subtitle));
		assertTrue(((android.widget.ImageView) section.findViewById(R.id.icon)).getDrawable() != null);

		assertEquals("À la une", activity.getTitle().toString());
		ListView news = news(activity);
		assertEquals(2, news.getAdapter().getCount());
		View row = news.getAdapter().getView(0, null, news);
		assertEquals("Dakar accueille le sommet", text(row, R.id.textTitle));
		assertEquals("Les chefs d'État arrivent à Dakar.", text(row, R.id.textHint));
		assertEquals("Mon, 14 Dec 2026 08:00:00 GMT", text(row, R.id.textSubHint));
		// The first load asks for 30 items of topic h.
		assertTrue(feeds.requests().contains("ned=fr_sn&output=rss&num=30&topic=h"));
		RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.adView);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void drawerChoiceShowsSectionAndIsKeptOnResume() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		news(activity);
		// Position 1 of the drawer is the Sénégal section.
		activity.mDrawerList.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Sénégal", activity.getTitle().toString());
		Feeds.waitFor(() -> ((ListView) activity.findViewById(R.id.news_lv)).getAdapter() != null);
		ListView news = news(activity);
		assertEquals("Le budget est voté", text(news.getAdapter().getView(0, null, news), R.id.textTitle));
		// The choice is also logged under the EasyTracker tag.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.equals("display/menu_click/national/0")));

		// A later choice is the one a resume comes back to.
		activity.mDrawerList.performItemClick(null, 3, 3);
		// Position 3 is Monde, so pausing and resuming must bring back that section and not the
		// first.
		controller.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Monde", activity.getTitle().toString());
	}

	@Test
	public void rowClickViewsRealUrl() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView news = news(activity);
		news.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The row links through a news.google redirect, and the intent carries the site address
		// embedded in it.
		assertEquals("http://www.example.sn/pluie", intent.getDataString());
	}

	@Test
	public void cacheIsReadOnResumeAndRefreshGoesToNetwork() throws Exception {
		// The last item has no link, so its cached fields end with an empty one.
		feeds.edit("h", "http://news.google.com/news/url\\?sa=t&amp;url=http://www.example.sn/pluie", "");
		// The edit above escapes ? for the regex and keeps &amp; as it is written in the feed's
		// XML.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		news(activity);
		// With the fixture gone, the resume can only be served from the cache, and no error toast
		// may appear.
		feeds.remove("h");
		controller.pause().resume();
		ListView news = news(activity);
		assertEquals(2, news.getAdapter().getCount());
		assertNull(ShadowToast.getLatestToast());

		File folder = feeds.folder.getRoot();
		// Serving n's content as h makes a network refresh visibly different: one item instead of
		// two.
		Files.copy(new File(folder, "n").toPath(), new File(folder, "h").toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		Feeds.waitFor(() -> ((ListView) activity.findViewById(R.id.news_lv)).getAdapter().getCount() == 1);
	}

	@Test
	public void offlineWithoutCacheAndFeedErrorToast() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second half of the test.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is how the app sees being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("Pas de connexion réseau", ShadowToast.getTextOfLatestToast());
		// While offline, no request for the top stories is sent.
		assertFalse(feeds.requests().contains("topic=h"));

		shadowOf(cm).setActiveNetworkInfo(online);
		// Online but with the feed removed, the load fails, and the error toast comes once the
		// background work ends.
		feeds.remove("h");
		Robolectric.setupActivity(MainActivity.class);
		Feeds.waitFor(() -> "Impossible de charger les actualités".equals(ShadowToast.getTextOfLatestToast()));
	}
}
