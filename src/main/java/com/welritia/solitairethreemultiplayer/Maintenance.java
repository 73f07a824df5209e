/*
 * onCreate inflates the layout and registers the activity itself as listener on both controls, so
 * every tap lands in onClick, which tells them apart by view id.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import utils.MusicManager;

/**
 * Notice screen: OK opens Login, and OK and the close icon both finish this activity after playing
 * the button sound.
 */
public class Maintenance extends Activity implements View.OnClickListener
{
	
	TextView okButton;
	ImageView closeButton;

	@Override
	public void onClick(View v)
	{
		MusicManager.playButtonSound();
		if(v.getId() == R.id.maintanance_ok)
		{
			Intent loginPage = new Intent(Maintenance.this, Login.class);
			// With CLEAR_TOP, if a Login instance is already in the task, the activities above it
			// are removed and that instance gets the intent rather than a new one being stacked.
			loginPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginPage.putExtra("ffff", 0);
			startActivity(loginPage);
			finish();
		}
		
		if(v.getId() == R.id.maintanance_close)
		{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.maintenance);
		
		// The casts must match the view types in the layout, or onCreate throws
		// ClassCastException.
		okButton = (TextView) findViewById(R.id.maintanance_ok);
		closeButton = (ImageView) findViewById(R.id.maintanance_close);
		
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
}
