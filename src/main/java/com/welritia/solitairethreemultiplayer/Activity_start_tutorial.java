/*
 * Shows a welcome screen offering to start or skip the tutorial. onCreate gets the analytics
 * tracker, finds the buttons and message, sets the welcome text and sizes everything through
 * layoutViews. Tapping Skip only closes the screen. Tapping Start records an analytics event,
 * switches on the tutorial flags in GameState, opens TutorialOne with a true flag extra and then
 * closes.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import utils.MusicManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Activity_start_tutorial extends Activity implements View.OnClickListener {

	/**
	 * Fetched in onCreate; the Start button uses it, so it must be set before any click.
	 */
	private EasyTracker tracker = null;
	Typeface typeface;
	TextView startButton;
	TextView skipButton;
	TextView messageView;
	TextView ribbonText;
	
	/**
	 * Uses the same 720x1280 reference scaling as the other dialogs, but the button side margins
	 * scale with the screen width: on a 1080-pixel-wide screen 40*1080/720 gives 60 pixels.
	 */
	private void layoutViews(){		
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		
		//First Frame
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) firstFrame.getLayoutParams();
		int firstFrameHeight = 573 * height / 1280;
		int firstFrameWidth = firstFrameHeight * 720 / 573;
		lp.height = firstFrameHeight;
		lp.width = firstFrameWidth;
		lp.topMargin = 20 * height / 1280;
		
		//Message
		lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
		int messageHeight = 80 * height / 1280;
		int messageWidth = messageHeight * 660 / 80;
		lp.width = messageWidth;
		lp.height = messageHeight;
		lp.topMargin = 60 * height / 1280;
		
		//Icon
		ImageView messageIcon = (ImageView) findViewById(R.id.tutorialicon);
		lp = (FrameLayout.LayoutParams) messageIcon.getLayoutParams();
		// The icon is square, 250/1280 of the screen height on each side.
		lp.height = lp.width = 250 * height / 1280;
		
		//Start
		lp = (FrameLayout.LayoutParams) startButton.getLayoutParams();
		int startHeight = 80 * height / 1280;
		int startWidth = startHeight * 380 / 80;
		lp.width = startWidth;
		lp.height = startHeight;
		lp.leftMargin = 40 * width / 720;
		lp.bottomMargin = 50 * height / 1280;
		
		//Skip
		lp = (FrameLayout.LayoutParams) skipButton.getLayoutParams();
		int skipHeight = 79 * height / 1280;
		int skipWidth = skipHeight * 226 / 79;
		lp.width = skipWidth;
		lp.height = skipHeight;
		lp.rightMargin = 40 * width / 720;
		lp.bottomMargin = 50 * height / 1280;
		
		//Ribbon
		ribbonText    = (TextView) findViewById(R.id.txtImgRibbon);
		lp = (FrameLayout.LayoutParams) findViewById(R.id.txtImgRibbon).getLayoutParams();
		int ribbonHeight = 90 * height / 1280;
		int ribbonWidth = ribbonHeight * 536 / 90;
		lp.height = ribbonHeight;
		lp.width = ribbonWidth;
		lp.topMargin = -(20 * height / 1280);
		ribbonText.setPadding(0, 10 * height / 1280, 0, 0);
		
		applyFonts();
	}
	
	private void applyFonts(){
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		
		messageView.setTypeface(typeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		
		startButton.setTypeface(typeface);
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		
		skipButton.setTypeface(typeface);
		skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
	}
	
	/**
	 * Scales with integer division before the float conversion, so fractions are dropped: 24 on a
	 * 1000-pixel-high screen gives 24000/1280 = 18.75, returned as 18.0.
	 */
	public float scaleToScreen(int size){
		return size * getResources().getDisplayMetrics().heightPixels/1280;
	}
	
	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		// The two checks are independent, and only the one matching the tapped id acts.
		if (v.getId()==R.id.btn_skip_tutorial)
		{
			finish();
		}
		if (v.getId()==R.id.btn_start_tutorial)
		{
			
			// The event carries the tournament id as its label and no value.
			tracker.send(
					MapBuilder.createEvent("Tutorial", " Start Tournament",
							GameState.tournamentId, null).build());

			// All four tutorial flags are set before TutorialOne is started.
			GameState.tutorialActive = true;
			GameState.trackTutorialResult = true;
			GameState.tutorialMode = true;
			GameState.isTutorial = true;
			
			Intent dealIntent = new Intent(getApplicationContext(),
					TutorialOne.class);
			dealIntent.putExtra("flag", true);
			startActivity(dealIntent);
			finish();

		}
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained before any view is wired, since onClick relies on it.
		tracker = EasyTracker.getInstance(this);
		setContentView(R.layout.act_start_tutorial);
		typeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
		startButton = (TextView) findViewById(R.id.btn_start_tutorial);
		startButton.setOnClickListener(this);
		
		skipButton = (TextView) findViewById(R.id.btn_skip_tutorial);
		skipButton.setOnClickListener(this);
		
		// Found before layoutViews, which sizes it and sets its font.
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText("A warm welcome to Solitaire Multiplayer\nThe one and only true multiplayer solitaire.");
		
		layoutViews();
		
		
	}

}
