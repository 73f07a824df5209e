/*
 * Dialog button handler: it dismisses the dialog, finishes the activity, then opens the app's
 * store page through openPlayStore.
 */
package com.welritia.solitairethreemultiplayer;

import android.content.DialogInterface;

class DismissStoreListener implements DialogInterface.OnClickListener
{
	final Activity_FacebookAdd activity;
	
	DismissStoreListener(Activity_FacebookAdd activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
		// This still runs after finish(), because finish only schedules the close.
		activity.openPlayStore("https://play.google.com/store/apps/details?id=com.example.solitairemarathon");
	}
}
