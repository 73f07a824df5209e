// Stand-in for the old GCM client's GCMRegistrar (gcm.jar): keeps the registration id in preferences; there is no GCM service to register with, so register() leaves it empty.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	/**
	 * Checks nothing, unlike gcm.jar, which throws.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
	}
}
