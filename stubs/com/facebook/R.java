// Stand-in for the Facebook SDK's resource class: in a built app a library's R holds the app's merged resource ids, so its id is the app's.
package com.facebook;

public final class R {

	public static final class id {
		public static final int alertTitle = com.welritia.solitairethreemultiplayer.R.id.alertTitle;
	}
}
