// Stand-in for the Facebook SDK 4.x FacebookSdk: there is no Facebook service to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
