/*
 * Plain holder that ItemOpearController fills for each share tap: title and text both take the
 * item's name, resid takes its nid as text, and resType takes the screen's resource type.
 */
package com.tellelix.common.share;

/**
 * What a share sends: the resource's title, text, id and type.
 */
public class ShareContent {

	private String title;
	private String text;
	private String resid;
	private int resType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}
}
