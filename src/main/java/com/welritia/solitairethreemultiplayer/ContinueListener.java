/*
 * Dialog button handler that completes a Facebook sign-in from the reply already saved in
 * GameState.lastResponse. It repeats the FB_SIGNUP_SUCCESS branch of the activity's message
 * handler: an optional one-off Registration event, then the Preloader End event, then home with
 * TYPE "f", and finally the activity is finished.
 */
package com.welritia.solitairethreemultiplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONObject;

class ContinueListener implements DialogInterface.OnClickListener
{
	final Activity_FacebookAdd activity;
	
	ContinueListener(Activity_FacebookAdd activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Sends the Registration event at most once; if the saved reply cannot be parsed or lacks
		// data._id, the flag stays true.
		if(activity.pendingRegistration)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(GameState.lastResponse);
				JSONObject data = jsonObject.getJSONObject("data");

				String id = data.getString("_id");
				activity.tracker.send(MapBuilder.createEvent("Registration", "FB", id, null).build());
				
				activity.pendingRegistration = false;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		activity.tracker.send(MapBuilder.createEvent("User", "Preloader End", GameState.userId, null).build());
		
	    Intent intent = new Intent(activity, home.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // GameState.lastResponse must already hold the server reply; otherwise home receives
	    // null data.
	    intent.putExtra("DATA", GameState.lastResponse);
	    intent.putExtra("TYPE", "f");
	    activity.startActivity(intent);
	    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    Login.eventHandler = null;
	    activity.hideLoadingDialog();
	    activity.finish();
	}
}
