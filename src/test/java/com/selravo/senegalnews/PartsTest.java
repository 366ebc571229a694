/*
 * Robolectric tests of single parts outside the main screens: the expandable list adapter, the
 * videos adapter with its fetched picture, the store, link and contact helpers, the Utils helpers,
 * and the interstitial ad counter. adDue clears the cached ad and sets both the counter and its
 * threshold to 1. This way each step of the ad test starts from the same counter and can check
 * where each kind of activity leaves it.
 */
package com.selravo.senegalnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.theengine.android.simple_rss2_android.RSSItem;

import com.selravo.senegalnews.activities.AdSherFragmentActivity;
import com.selravo.senegalnews.activities.MainActivity;
import com.selravo.senegalnews.activities.MapCountryActivity;
import com.selravo.senegalnews.adapter.ExpandableAdapter;
import com.selravo.senegalnews.adapter.VideosListAdapter;
import com.selravo.senegalnews.models.Videos;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.UtilInfos;
import com.selravo.senegalnews.utils.Utils;
import com.selravo.senegalnews.views.AnimatedExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Rule
	public Feeds feeds = new Feeds();

	/**
	 * Robolectric's application, used as the context for adapters and preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** An activity of the app's kind on AdSherFragmentActivity, which the app itself never extends. */
	public static class AdActivity extends AdSherFragmentActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			configureInterstitialAd();
		}

		public Context getContext() {
			return this;
		}

		/**
		 * Exposes manageInterstitialAd, the step that counts, to the test.
		 */
		void count() {
			manageInterstitialAd();
		}
	}

	@Test
	public void expandableAdapterShowsGroupsAndChildRows() {
		ExpandableAdapter adapter = new ExpandableAdapter(app, ExpandableAdapter.Type.FLAG_HINT);
		ExpandableAdapter.GroupItem group = new ExpandableAdapter.GroupItem();
		group.title = "Groupe A";
		ExpandableAdapter.ChildItem full = new ExpandableAdapter.ChildItem();
		full.title = "Sénégal";
		full.hint = "<b>9</b> points";
		// The hint is parsed as HTML, so the row shows it with the tags removed.
		full.isHintHtml = true;
		full.img = R.drawable.ic_launcher;
		ExpandableAdapter.ChildItem bare = new ExpandableAdapter.ChildItem();
		bare.title = "Ghana";
		// This child has HTML set but no hint and no image.
		bare.isHintHtml = true;
		group.items = Arrays.asList(full, bare);
		adapter.setData(Arrays.asList(group));
		AnimatedExpandableListView list = new AnimatedExpandableListView(app);
		list.setAdapter(adapter);

		// Read back through the list's adapter, the group holds both children.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		View groupRow = adapter.getGroupView(0, true, null, list);
		assertEquals("Groupe A", ((TextView) groupRow.findViewById(R.id.textTitle)).getText().toString());
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("9 points", ((TextView) row.findViewById(R.id.textHint)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
		// The previous row is passed back as the convertView. The GONE states below therefore show
		// that the row is reset for the bare child instead of keeping the first child's hint and
		// image.
		row = adapter.getChildView(0, 1, true, row, list);
		assertEquals("Ghana", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.textHint).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.img).getVisibility());
	}

	@Test
	public void videosRowsShowTitleAndFetchedPicture() throws Exception {
		List<Videos> videos = Arrays.asList(new Videos("Lutte : le grand combat", "http://img.example.sn/videos/pic.png"));
		VideosListAdapter adapter = new VideosListAdapter(app, videos);
		// No parent is given, so the row is built on its own.
		View row = adapter.getView(0, null, null);
		assertEquals("Lutte : le grand combat", ((TextView) row.findViewById(R.id.videos_title)).getText().toString());
		// The row comes back before its picture is fetched.
		ImageView image = (ImageView) row.findViewById(R.id.videos_iv);
		// The picture loads in the background, so the view starts empty.
		assertNull(image.getDrawable());
		Feeds.waitFor(() -> image.getDrawable() != null);
		BitmapDrawable picture = (BitmapDrawable) image.getDrawable();
		assertEquals(48, picture.getBitmap().getWidth());
		// The picture is fetched through the proxy, which logged its URL.
		assertTrue(feeds.requests().contains("http://img.example.sn/videos/pic.png"));
	}

	@Test
	public void storeLinksUrlAndContactFireIntents() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UtilInfos.launchSamsungLink(activity, "com.selravo.senegalnews");
		UtilInfos.launchSlideme(activity, "com.selravo.senegalnews");
		UtilInfos.launchAmazon(activity, "com.selravo.senegalnews");
		UtilInfos.searchSamsungLink(activity);
		UtilInfos.searchSlideme(activity);
		UtilInfos.searchAmazon(activity);
		UtilInfos.launchUrl(activity, "http://www.example.sn/");
		// A blank URL starts no activity, which is why expected has seven entries for eight link
		// calls.
		UtilInfos.launchUrl(activity, " ");
		UtilInfos.contact(activity);
		String[] expected = { "samsungapps://ProductDetail/com.selravo.senegalnews", "sam://details?bundleId=BUNDLE_ID_PLACEHOLDER",
				"amzn://apps/android?p=com.selravo.senegalnews", "samsungapps://SellerDetail/SELLER_ID_PLACEHOLDER",
				"sam://search?q=pub:janedoe", "amzn://apps/android?s=Jane Doe", "http://www.example.sn/" };
		// The latest intent comes first.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// contact starts a chooser whose EXTRA_INTENT carries the mail.
		assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Sénégal News", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Walked backwards so that each earlier intent is matched in turn.
		for (int i = expected.length - 1; i >= 0; i--) {
			assertEquals(expected[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
		// No other activity was started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void utilsLanguagesRssTextAssetsAndPreferences() {
		Utils.initLang(app);
		// initLang fills LANG with five languages, each keyed to its string resource.
		assertEquals(5, Utils.LANG.size());
		assertEquals(Integer.valueOf(R.string.lang_ta_in), Utils.LANG.get("ta_in"));

		RSSItem item = new RSSItem();
		item.setTitle("Titre");
		item.setDescription("Texte");
		item.setDate("Mon, 14 Dec 2026");
		item.setLink("http://news.google.com/news/url?url=http://www.example.sn/a");
		// Two items go to JSON and back, and the second must keep its description and its link
		// unchanged.
		RSSItem back = Utils.jsonToRssItems(Utils.rssItemsToJson(Arrays.asList(item, item))).get(1);
		assertEquals("Texte", back.getDescription());
		assertEquals(item.getLink(), back.getLink());

		// A missing asset is reported as absent and loads as an empty string.
		assertFalse(Utils.fileExists(app.getResources(), "absent.txt"));
		assertEquals("", Utils.loadAssetFile(app.getResources(), "absent.txt"));
		Utils.saveInPreferences(app, "adCounterKey", 4);
		assertEquals(4, Utils.getPreferenceValue("adCounterKey", -1, app));
		// Robolectric reports a connected network by default.
		assertTrue(Utils.isConnected(app));
	}

	private void adDue() {
		UtilAds.INTERSTITIAL_AD = null;
		Utils.saveInPreferences(app, UtilAds.AD_THRESOLD_KEY, 1);
		Utils.saveInPreferences(app, UtilAds.AD_COUNTER_KEY, 1);
	}

	@Test
	public void interstitialShowsOncePastThresholdThenCountRestarts() throws Exception {
		adDue();
		AdActivity adActivity = Robolectric.setupActivity(AdActivity.class);
		// Starting from 1, the first count takes the counter to 2.
		adActivity.count();
		assertEquals(2, UtilAds.adCounter(app));
		adActivity.count();
		// The second count resets the counter to 0, picks a new threshold from 5 to 15 and leaves
		// an interstitial ad created.
		assertEquals(0, UtilAds.adCounter(app));
		int threshold = UtilAds.adCounterThresold(app);
		assertTrue(threshold >= 5 && threshold <= 15);
		assertNotNull(UtilAds.INTERSTITIAL_AD);

		adDue();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Starting MainActivity counts once, from 1 to 2, and its resume after the pause resets
		// the counter to 0.
		assertEquals(2, UtilAds.adCounter(app));
		main.pause().resume();
		assertEquals(0, UtilAds.adCounter(app));

		adDue();
		Robolectric.setupActivity(MapCountryActivity.class);
		// MapCountryActivity's setup alone brings the counter to 0.
		assertEquals(0, UtilAds.adCounter(app));

		adDue();
		Intent meteo = new Intent(app, com.selravo.senegalnews.activities.MeteoActivity.class);
		// MeteoActivity is started without a meteo extra, and its setup also ends with the counter
		// at 0.
		Robolectric.buildActivity(com.selravo.senegalnews.activities.MeteoActivity.class, meteo).setup();
		assertEquals(0, UtilAds.adCounter(app));
	}
}
