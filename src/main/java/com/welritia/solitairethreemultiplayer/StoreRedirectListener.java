/*
 * Dialog button handler that finishes the activity and opens the app's store page through
 * openPlayStore. Unlike DismissStoreListener, it does not call dialog.dismiss() itself.
 */
package com.welritia.solitairethreemultiplayer;

import android.content.DialogInterface;

class StoreRedirectListener implements DialogInterface.OnClickListener
{
	final Activity_FacebookAdd activity;

	StoreRedirectListener(Activity_FacebookAdd activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
		activity.openPlayStore("https://play.google.com/store/apps/details?id=com.example.solitairethreemultiplayer");
	}
}
