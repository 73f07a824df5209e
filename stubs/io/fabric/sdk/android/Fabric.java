// Stand-in for Fabric (io.fabric.sdk.android): there is no crash-report backend, so the kits are only kept.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private static Fabric singleton;
	private final Kit[] kits;

	private Fabric(Kit[] kits) {
		this.kits = kits;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			// Kits are kept but never initialized, unlike Fabric.
			singleton = new Fabric(kits);
		}
		return singleton;
	}
}
