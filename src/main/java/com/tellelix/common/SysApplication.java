/*
 * Keeps one process-wide registry of activities and services. getInstance creates it lazily on the
 * first call, and every method is synchronized, so threads can share it.
 */
package com.tellelix.common;

import android.app.Activity;
import android.app.Service;

import java.util.LinkedList;
import java.util.List;

/**
 * The registry of the app's open activities and started services.
 */
public class SysApplication {

	private static SysApplication instance;

	private final List<Activity> activities = new LinkedList<Activity>();

	private final List<Service> services = new LinkedList<Service>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Nothing checks for duplicates, so adding the same activity twice stores it twice.
		activities.add(activity);
	}

	public synchronized void addService(Service service) {
		services.add(service);
	}
}
