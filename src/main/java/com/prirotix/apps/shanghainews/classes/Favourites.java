/*
 * A plain holder for one row of the favourite table, filled by FavouriteDAO's queries.
 */
package com.prirotix.apps.shanghainews.classes;

/**
 * A page the user keeps as a favourite
 */
public class Favourites {
	/**
	 * Assigned by the database on insert, since save leaves it out; delete matches on it.
	 */
	private int id;
	private String name;
	private String webURL;
	private String webDataMode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getWebDataMode() {
		return webDataMode;
	}

	public void setWebDataMode(String webDataMode) {
		this.webDataMode = webDataMode;
	}

	/**
	 * Gives FavouriteAdapter its row text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
