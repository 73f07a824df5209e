/*
 * Shows a tournament intro with a countdown, then requests the tournament and closes. A timer
 * thread decrements secondsLeft once a second from the moment onCreate starts it and posts each
 * value to the UI thread. The UI thread shows the remaining seconds, sends the TPR request with
 * the tournament id and resets GameState at zero, and cancels the timer and finishes at minus one.
 * onDestroy cancels the timer as well.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_tournament_tutorial extends Activity {
	Typeface typeface;
	TextView timerText;
	TextView messageView;
	/**
	 * Only the timer thread changes it; the UI sees its values through the final copy each tick
	 * captures.
	 */
	int secondsLeft;
	Timer countdownTimer;
	TextView ribbonText;
	
	/**
	 * Sizes views from the 720x1280 reference: heights from the screen height, widths from each
	 * reference aspect ratio. The views must already be found, and ribbonText, looked up here,
	 * must exist before applyFonts.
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
		
		//Intro Image
		ImageView tournamentIcon = (ImageView) findViewById(R.id.tournamentImage);
		lp = (FrameLayout.LayoutParams) tournamentIcon.getLayoutParams();
		int iconHeight = 375 * height / 1280;
		int iconWidth = iconHeight * 500 / 375;
		lp.width = iconWidth;
		lp.height = iconHeight;
		lp.bottomMargin = 34 * height / 1280;
		
		//Message
		lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
		int messageHeight = 50 * height / 1280;
		int messageWidth = messageHeight * 660 / 50;
		lp.width = messageWidth;
		lp.height = messageHeight;
		lp.bottomMargin = 80 * height / 1280;
		
		//Count Down
		lp = (FrameLayout.LayoutParams) timerText.getLayoutParams();
		int timerHeight = 30 * height / 1280;
		int timerWidth = timerHeight * 660 / 30;
		lp.width = timerWidth;
		lp.height = timerHeight;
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
		messageView.setTypeface(typeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		
		timerText.setTypeface(typeface);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
	}
	
	/**
	 * Integer division comes first: 20 on an 800-pixel-high screen is 16000/1280 = 12.5, returned
	 * as 12.0.
	 */
	public float scaleToScreen(int size){
		return size * getResources().getDisplayMetrics().heightPixels/1280;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournament_tutorial);
		typeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
		// Found before startCountdown because the posted updates write to it.
		timerText = (TextView)findViewById(R.id.settournamenttime);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText("Play the tournament, become the winner out of\n8 players and show off to your friends!");
		// The first tick's update is posted to the UI thread and cannot run until onCreate
		// returns, so the 00 text set next is soon replaced by the first count of 6.
		startCountdown();
		timerText.setText("Moving to Tournament in 00 seconds....");
		
		layoutViews();	
		
	}
	public void startCountdown(){
		// Ticks run at 0, 1, 2 and so on seconds, so the label counts 6 down to 1, the request
		// goes out at about 6 seconds and the screen closes at about 7.
		secondsLeft = 7;
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				// Each tick hands its own value to the UI thread, so a later tick cannot change it
				// before the check runs.
				final int left = --secondsLeft;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// At zero the tournament is requested, one tick later the screen closes
						if(left == 0){
							timerText.setText("Moving to Tournament in Go seconds...");
							
							try{
							JSONObject jsonObject = new JSONObject();
			  				jsonObject.put("id", GameState.tournamentId);
			  				JSONObject jsonObject1 = new JSONObject();
			  				jsonObject1.put("data", jsonObject);
			  				jsonObject1.put("en", "TPR");
			  				JSONArray array = new JSONArray();
			  				array.put(jsonObject1);
			  				SocketActivity.emitEvent("req", jsonObject1);
			  				// Runs only if the request was built and emitted without an exception.
			  				GameState.reset();
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						else if(left == -1){
							// The later cancel in onDestroy has no effect on a Timer that is
							// already cancelled.
							countdownTimer.cancel();
							finish();
						}
						
						else{
							timerText.setText("Moving to Tournament in " + left + " seconds...");
						}
						
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen before the countdown ends stops it, so no request is sent for it.
		countdownTimer.cancel();
	}
}
