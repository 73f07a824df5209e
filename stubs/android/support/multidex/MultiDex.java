// Stand-in for the support library's MultiDex: this build has a single dex, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

	/**
	 * Does nothing, unlike the support library, which loads secondary dex files before API 21.
	 */
	public static void install(Context context) {
	}
}
