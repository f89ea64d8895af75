package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker). It keeps
 * the screen name and sends no hit anywhere.
 */
public class Tracker {
	private String mScreenName;

	Tracker() {
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	/** Drops the hit: nothing is sent. */
	public void send(Map<String, String> hit) {
	}
}
