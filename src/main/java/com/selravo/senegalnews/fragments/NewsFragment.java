/*
 * Shows the news feed of one Topic in a list with a banner ad, and opens a tapped item's link
 * through an ACTION_VIEW intent. onResume picks the default topic if none was set and calls
 * loadNews. loadNews reads the cached JSON under the topic's key. When forced, or when nothing is
 * cached, it fetches the RSS feed asynchronously, shows it and writes it back to the cache. The
 * attached Activity, kept in parentActivity, is the Context for the ads, the cache, the dialogs
 * and the interstitial logic inherited from RefreshableFragment.
 */
package com.selravo.senegalnews.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import at.theengine.android.simple_rss2_android.RSSItem;
import at.theengine.android.simple_rss2_android.SimpleRss2Parser;
import at.theengine.android.simple_rss2_android.SimpleRss2ParserCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.senegalnews.R;
import com.selravo.senegalnews.adapter.NewsListAdapter;
import com.selravo.senegalnews.cache.RawCache;
import com.selravo.senegalnews.models.Topic;
import com.selravo.senegalnews.utils.UtilAds;
import com.selravo.senegalnews.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends RefreshableFragment {
	
	/**
	 * Used by onResume when no topic was given through build or setTopic.
	 */
	public static final Topic DEFAULT_TOPIC = Topic.TOP_STORIES;
	
	private Activity parentActivity;
	private Topic topic;
	private ProgressDialog mDialog;
	private ListView newsLv;
	private NewsListAdapter newsAdapter;
	/**
	 * Kept in step with the adapter's list so the click handler can look up the tapped item by
	 * position.
	 */
	private List<RSSItem> rssItems = new ArrayList<RSSItem>();
	private AdView adView;
	
	/**
	 * Pour construire un fragment.
	 * 
	 * @param topic
	 * @return le fragment
	 */
	public static NewsFragment build(Topic topic) {
		NewsFragment nf = new NewsFragment();
		nf.setTopic(topic);
		
		return nf;
	}
	
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The instance is kept across configuration changes, so topic and the other fields survive
		// while the view is rebuilt.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		newsLv = (ListView) rootView.findViewById(R.id.news_lv);
		RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.adView);
		 if (adLayout != null) {
	        // Destroy the AdView of a previous view, then create the AdView and load a request.
	        if (adView != null) {
	        	adView.destroy();
	        }
	        // Built with the attached Activity, so onAttach must have run before this.
	        adView = new AdView(parentActivity);
	        adView.setAdUnitId(UtilAds.AD_UNIT_ID);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adLayout.addView(adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		 }
		 // Interstitial
		 configureInterstitialAd();
		 
		 return rootView;
	}
	
	@Override
	public void onResume() {
        super.onResume();
        adView.resume();
        
        if (topic == null) {
        	topic = DEFAULT_TOPIC;
        }
        // Runs on every resume, so coming back to the fragment shows the cached feed again when
        // the topic is cached.
        loadNews();
        manageInterstitialAd(true);
	}
	
	  @Override
	  public void onPause() {
	    adView.pause();
	    super.onPause();
	  }

	  /** Called before the fragment is destroyed. */
	  @Override
	  public void onDestroy() {
	    // Destroy the AdView.
	    adView.destroy();
	    super.onDestroy();
	  }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentActivity = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		parentActivity = null;
	}
	
	/**
	 * Pour charger les news depuis le réseau ou depuis le cache.
	 */
	private void loadNews() {
		loadNews(false);
	}
	
	/**
	 * Pour charger les news depuis le réseau ou depuis le cache.
	 * 
	 * @param force
	 */
	private void loadNews(boolean force) {
		// Outcomes: offline and nothing cached shows only a toast; cached and not forced reads the
		// cache even when online; otherwise the network is used, which is how refresh gets fresh
		// news.
		boolean isInCache = RawCache.isInCache(parentActivity, topic.key);
		boolean hasNetwork = Utils.isConnected(parentActivity);
		
		if (!hasNetwork && !isInCache) {
			Toast.makeText(parentActivity, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			if (isInCache && !force) {
				String json = RawCache.fromCache(parentActivity, topic.key);
				List<RSSItem> rssItems = Utils.jsonToRssItems(json);
				populateList(rssItems);
			} else {
				mDialog = ProgressDialog.show(parentActivity, getString(R.string.load_in_progress), getString(R.string.wait), true, true);
				int num = Utils.getPreferenceValue(Utils.NUM_ITEMS, Utils.DEFAULT_NUM_ITEMS, parentActivity);
				// Fills the feed URL template: with num 10, "$NUM$" becomes "10", and "$EDITION$"
				// becomes Utils.DEFAULT_LANGUAGE.
				String realUrl = topic.url.replace("$NUM$", num + "").replace("$EDITION$", Utils.DEFAULT_LANGUAGE);
				SimpleRss2Parser parser = new SimpleRss2Parser(realUrl, new SimpleRss2ParserCallback() {
					// Shows the items first, then stores them as JSON under the topic key, so the
					// next non-forced load reads them back through jsonToRssItems.
					public void onFeedParsed(List<RSSItem> items) {
						Utils.dismissDialog(mDialog);
						populateList(items);
						String json = Utils.rssItemsToJson(items);
						RawCache.cache(parentActivity, topic.key, json);
					}

					public void onError(Exception ex) {
						Utils.dismissDialog(mDialog);
						if (parentActivity != null) {
							Toast.makeText(parentActivity, R.string.error_news_loading, Toast.LENGTH_SHORT).show();
						}
					}
				});
				parser.parseAsync();
			}
		}
	}
	
	/**
	 * Pour remplir la list des topics news.
	 * 
	 * @param items
	 */
	private void populateList(List<RSSItem> items) {
		// Skipped when the fragment is no longer added, since a feed can finish after the fragment
		// has left its activity.
		if (isAdded()) {
			rssItems = items;
			newsAdapter = new NewsListAdapter(parentActivity, items);
			newsLv.setAdapter(newsAdapter);
			newsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RSSItem rssItem = rssItems.get(position);
					if (rssItem != null && rssItem.getLink() != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String url = rssItem.getLink().toString();
						String realUrl = url.substring(url.indexOf("url=") + 4);
						intent.setData(Uri.parse(realUrl));
						startActivity(intent);
					}
				}
				
			});
		}
	}
	
	public void refresh() {
		loadNews(true);
	}
	
	/**
	 * Hands RefreshableFragment's ad methods the attached Activity, which is null once the
	 * fragment is detached.
	 */
	public Context getContext() {
		return parentActivity;
	}

}
