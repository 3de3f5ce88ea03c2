/*
 * Collects the values that URLUtils.getUrlPathByUrlNum places into a request address. Every field
 * is a String, so callers convert numbers first, as in "" + page. A caller sets only what its
 * request number needs and leaves the rest null: CinemasRecommendFragment passes an empty Param
 * for 2502, while CinemasTypeListFragment sets typeid and count for 2503.
 */
package com.tellelix.common.model;

/**
 * The values that URLUtils.getUrlPathByUrlNum puts into a request address.
 */
public class Param {

	private String id;
	/**
	 * CinemasTypeListFragment puts its page index here: 0 for the first page, then one more for
	 * each later load.
	 */
	private String count;
	private String typeid;
	private String collectway;
	private String phoneNum;
	private String userid;
	private String filterFlag;
	private String filterYearFlag;
	private String filterAreaFlag;
	private String pageSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getCollectway() {
		return collectway;
	}

	public void setCollectway(String collectway) {
		this.collectway = collectway;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(String filterFlag) {
		this.filterFlag = filterFlag;
	}

	public String getFilterYearFlag() {
		return filterYearFlag;
	}

	public void setFilterYearFlag(String filterYearFlag) {
		this.filterYearFlag = filterYearFlag;
	}

	public String getFilterAreaFlag() {
		return filterAreaFlag;
	}

	public void setFilterAreaFlag(String filterAreaFlag) {
		this.filterAreaFlag = filterAreaFlag;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
