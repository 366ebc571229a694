/*
 * Replacement for the simple_rss2_android library (not served by any registry): one item of an
 * RSS 2.0 feed, with the fields the app reads and writes.
 */
package at.theengine.android.simple_rss2_android;

public class RSSItem {

	private String title;
	private String description;
	private String date;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
