/*
 * Holds one feed article's id, title, description, image URL, publication date and link, each
 * written through its own setter.
 */
package com.prirotix.apps.shanghainews.classes;

/**
 * An article of the feed
 */
public class RSSItem {
	/**
	 * The leading underscores on _id and _imgurl carry into their setter names, set_id and
	 * set_imgurl.
	 */
	private int _id;
	private String title;
	private String description;
	private String _imgurl;
	private String pubdate;
	private String link;

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void set_imgurl(String _imgurl) {
		this._imgurl = _imgurl;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
