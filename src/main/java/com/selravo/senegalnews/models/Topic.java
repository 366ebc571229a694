/*
 * Lists the news sections, each pairing a cache key with a complete feed URL template built once
 * in its constructor.
 */
package com.selravo.senegalnews.models;

/**
 * The news sections: each has its cache key and the Google News RSS feed of the section, where
 * NewsFragment fills $NUM$ (number of items) and $EDITION$.
 */
public enum Topic {
	TOP_STORIES("top_stories", "topic=h"),
	NATIONAL("national", "topic=n"),
	AFRICA("africa", "q=Afrique"),
	WORLD("world", "topic=w"),
	ECONOMY("economy", "topic=b"),
	SCIENCE_HIGH_TECH("science_high_tech", "topic=t"),
	CULTURE("culture", "topic=e"),
	SPORT("sport", "topic=s"),
	HEALTH("health", "topic=m");

	public static final String FEED_URL = "http://news.google.com/news?ned=$EDITION$&output=rss&num=$NUM$&";

	public final String key;
	public final String url;

	private Topic(String key, String section) {
		this.key = key;
		// The section query goes after the trailing "&": TOP_STORIES gets "...&num=$NUM$&topic=h".
		this.url = FEED_URL + section;
	}
}
