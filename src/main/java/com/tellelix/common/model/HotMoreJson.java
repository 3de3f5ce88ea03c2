/*
 * Plain holder of one article's fields, filled from the server's answer; it does not implement
 * Serializable, so unlike Json it cannot go into an Intent as a Serializable extra.
 */
package com.tellelix.common.model;

/**
 * One news article, as the server answers a look-up by id.
 */
public class HotMoreJson {

	private int id;
	private String title;
	private String content;
	private String listimgurl;
	/**
	 * nicenum and collectnum hold the counts as the server last gave them; nothing in this class
	 * changes them.
	 */
	private int nicenum;
	private int collectnum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getListimgurl() {
		return listimgurl;
	}

	public void setListimgurl(String listimgurl) {
		this.listimgurl = listimgurl;
	}

	public int getNicenum() {
		return nicenum;
	}

	public void setNicenum(int nicenum) {
		this.nicenum = nicenum;
	}

	public int getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(int collectnum) {
		this.collectnum = collectnum;
	}
}
