package com.tellelix.common;

import android.support.v4.app.Fragment;

/**
 * One tab of a BaseTabViewActivity: its title and the fragment it shows.
 */
public class TabViewBeans {

	private String viewTitle;

	private Fragment fragView;

	public TabViewBeans(String viewTitle, Fragment fragView) {
		this.viewTitle = viewTitle;
		this.fragView = fragView;
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public Fragment getFragView() {
		return fragView;
	}
}
