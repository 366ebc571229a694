/*
 * Holds two strings, set in the constructor and exposed only through getters.
 */
package com.selravo.senegalnews.models;

/**
 * A video: its title and the URL of its picture.
 */
public class Videos {

	private String title;
	private String picture;

	public Videos(String title, String picture) {
		this.title = title;
		this.picture = picture;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}
}
