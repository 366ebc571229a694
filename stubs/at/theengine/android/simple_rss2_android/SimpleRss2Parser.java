/*
 * Replacement for the simple_rss2_android library (not served by any registry): fetches an
 * RSS 2.0 feed over HTTP on a background thread, reads its items and hands them, or the error,
 * to the callback on the main thread.
 */
package at.theengine.android.simple_rss2_android;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SimpleRss2Parser {

	private final String url;
	private final SimpleRss2ParserCallback callback;

	public SimpleRss2Parser(String url, SimpleRss2ParserCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public void parseAsync() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					final List<RSSItem> items = parse();
					mainHandler.post(new Runnable() {
						public void run() {
							callback.onFeedParsed(items);
						}
					});
				} catch (final Exception ex) {
					mainHandler.post(new Runnable() {
						public void run() {
							callback.onError(ex);
						}
					});
				}
			}
		}).start();
	}

	private List<RSSItem> parse() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("item");
			List<RSSItem> items = new ArrayList<RSSItem>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				RSSItem item = new RSSItem();
				item.setTitle(text(element, "title"));
				item.setDescription(text(element, "description"));
				item.setDate(text(element, "pubDate"));
				item.setLink(text(element, "link"));
				items.add(item);
			}
			return items;
		} finally {
			connection.disconnect();
		}
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
	}
}
