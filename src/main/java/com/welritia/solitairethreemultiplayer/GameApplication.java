/*
 * On process start, opens the private preferences file, adds one to the stored launch counter,
 * commits it and keeps prefs, editor and count in statics.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class GameApplication extends Application
{
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	static int counter = 0;
	static int launchCount;
	public static boolean touchReady = true;

	@Override
	public void onCreate() {
	super.onCreate();
	prefs = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
	prefsEditor = prefs.edit();

	// A missing key defaults to 1, so the first launch stores 2.
	launchCount = prefs.getInt("Counter", 1);
	launchCount = launchCount + 1;

	prefsEditor.putInt("Counter", launchCount);
	prefsEditor.commit();
	}
}
