/*
 * Replacement for the simple_rss2_android library (not served by any registry): the result of a
 * SimpleRss2Parser, handed over on the main thread.
 */
package at.theengine.android.simple_rss2_android;

import java.util.List;

public interface SimpleRss2ParserCallback {

	void onFeedParsed(List<RSSItem> items);

	void onError(Exception ex);
}
