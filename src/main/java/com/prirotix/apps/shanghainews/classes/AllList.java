/*
 * A plain holder for one row of the alllist table, filled column by column by EmployeeDAO.
 */
package com.prirotix.apps.shanghainews.classes;

/**
 * A news website of the feed, as stored in the database
 */
public class AllList {
	private int id;
	/**
	 * The feed's reference for the website; checkAllListExists looks websites up by this value,
	 * not by id.
	 */
	private int idRef;
	private String name;
	private String webURL;
	private String webDataMode;
	private String imgPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdRef() {
		return idRef;
	}

	public void setIdRef(int idRef) {
		this.idRef = idRef;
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

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * ArrayAdapter displays an item through toString, so the home list shows the website's name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
