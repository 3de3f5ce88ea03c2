/*
 * Carries one love, like or share request. OpearUtils.doNetData copies every field into the query
 * string, URL-encoding userid, resName and resUrl and writing restype, resid and doType as plain
 * numbers.
 */
package com.tellelix.common.loveAndZan;

/**
 * One love (doType 1), like (2) or share (3) of a resource, sent to the server by OpearUtils.
 */
public class LoveZanShare {

	private String userid;
	private int restype;
	private int resid;
	private String resName;
	private String resUrl;
	/**
	 * doType comes back as arg2 of the success message, which lets ItemOpearController tell a love
	 * (1) from a like (2).
	 */
	private int doType;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getRestype() {
		return restype;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public int getDoType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}
}
