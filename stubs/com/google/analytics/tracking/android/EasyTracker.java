// Stand-in for Google Analytics v3's EasyTracker (libGoogleAnalyticsServices): there is no analytics backend, so hits are only logged.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void send(Map<String, String> params) {
		Log.v("EasyTracker", "hit " + params);
	}
}
