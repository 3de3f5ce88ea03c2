/*
 * Carries the id, name and platform name that OtherPlatformUtils.onComplete copies from ShareSDK's
 * stored account after a third-party sign-in, sent to the handler as the success message's obj.
 */
package com.tellelix.common.model;

/**
 * The account that a third-party sign-in answers with.
 */
public class OtherPlaformUserInfo {

	private String userid;
	private String username;
	private String platform;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
