/*
 * Shows a tournament cooldown screen that counts down the time in the DATA extra, then swaps to a
 * "Play Now" panel. A java.util.Timer ticks once a second on a background thread and posts each
 * update to the UI thread. A static message handler, registered with the socket layer in onResume,
 * routes server result codes: some open other screens, one closes this screen, and the rest are
 * passed to the home handler. Button taps build JSON requests, sent as "req" events, to join the
 * tournament or to skip the wait with magic. applyLayout sizes every view from the screen height
 * and width.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import utils.DebugLog;
import utils.MusicManager;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Activity_cooldown_active extends Activity implements View.OnClickListener {
	FrameLayout cooldownContainer, playNowContainer,startNowContainer;
	private String dataJson;
	private TextView titleText, timeText, magicCountText,startTournamentButton;
	private ProgressBar progressBar;
	private long timerMillis;
	/**
	 * remainingSeconds is decremented on the Timer thread and read on the UI thread inside
	 * runOnUiThread.
	 */
	private int totalSeconds, remainingSeconds = 0;
	private Timer countdownTimer;
	private SocketActivity requestSender;
	Intent intent;
	/**
	 * Static, so the socket layer and other screens can reach the live instance; it is cleared on
	 * CODE_72 and in onDestroy, and rebuilt in onResume when null.
	 */
	public static Handler messageHandler;
	private ImageView closeButton;
	private ProgressDialog progressDialog;

	private com.google.analytics.tracking.android.EasyTracker tracker = null ;
	private void showProgress(String message) {
		CommonHelper.showDialog(this, progressDialog, message);
	}

	/**
	 * Scales the views of both panels against a 720x1280 reference screen. Ratios are kept by
	 * deriving each width from its own scaled height, and integer division truncates every value.
	 */
	private void applyLayout() {

		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		FrameLayout.LayoutParams params;

		/* Play now popup */
		params = (FrameLayout.LayoutParams) playNowContainer.getLayoutParams();
		// For a 1920-pixel-tall screen: height 1920*537/1280 = 805 and width 805*700/537 = 1049,
		// which keeps the 700:537 image ratio.
		int backgroundContainerHeight = (int) (screenHeight * 537 / 1280);
		int backgroundContainerWidth = (int) (backgroundContainerHeight * 700 / 537);
		params.height = backgroundContainerHeight;
		params.width = backgroundContainerWidth;
		TextView titleText1 = (TextView)findViewById(R.id.TitleStartNew);
		// Each cast must match the layout type of the view's parent container, or a
		// ClassCastException is thrown.
		ViewGroup.MarginLayoutParams params2 = (FrameLayout.LayoutParams)titleText1.getLayoutParams();
		params2.topMargin = screenHeight*140/1280;
		params2.rightMargin = params2.leftMargin = screenWidth*14/720;
		params2.leftMargin = screenHeight*14/720;
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is raw pixels scaled from a 34px size
		// at 1280 tall.
		titleText1.setTextSize(0,(int) ((screenHeight * 34) / 1280));
		
		params = (FrameLayout.LayoutParams) startTournamentButton.getLayoutParams();
		params.topMargin = 80*screenHeight/1280;
		
		/* Cooldown popup */
		params = (FrameLayout.LayoutParams) cooldownContainer.getLayoutParams();
		backgroundContainerHeight = (int) (screenHeight * 500 / 1280);
		backgroundContainerWidth = (int) (backgroundContainerHeight * 700 / 500);
		params.height = backgroundContainerHeight;
		params.width = backgroundContainerWidth;
		
		
		

		/* Cooldown popup DividerLine */
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) findViewById(
				R.id.imgDividerLine).getLayoutParams();
		int dividerViewHeight = (int) (screenHeight * 203 / 1280);
		int dividerViewWidth = (int) (screenWidth * 36 / 720);
		params1.height = dividerViewHeight;
		params1.width = dividerViewWidth;

		/* CooldownContainerInner */
		FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) findViewById(
				R.id.ContainerInner).getLayoutParams();
		// Reduces to (screenHeight*500/1280)*620/500; at 1280 pixels tall this is 500*620/500 =
		// 620.
		int containerInnerWidth = (int) (((500 * (screenHeight * 500 / 1280)) / 500) * 620 / 500);
		params4.width = containerInnerWidth;

		LinearLayout.LayoutParams params2_1 = (LinearLayout.LayoutParams) findViewById(
				R.id.ContainerLeft).getLayoutParams();
		// Reduces to (screenHeight*570/1280)*280/570, so 280 at 1280 tall; the right margin is
		// then 30/280 of that width.
		int containerLeftWidth = (int) (((570 * (screenHeight * 570 / 1280)) / 570) * 280 / 570);
		params2_1.width = containerLeftWidth;
		params2_1.rightMargin = containerLeftWidth * 30 / 280;

		/* Cooldown Progress Container */
		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.RoundProgressContainer).getLayoutParams();
		params2.topMargin = screenHeight * 30 / 1280;

		/* Cooldown Progress Container2 */
		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.RoundProgressContainer2).getLayoutParams();
		params2.width = params2.height = screenHeight * 160 / 1280;

		/* TimerRoundCircleBg */
		params2 = (FrameLayout.LayoutParams) findViewById(R.id.imgBack)
		.getLayoutParams();
		params2.width = params2.height = screenHeight * 120 / 1280;
		
		/* leftside container  layout */
		params2 = (LinearLayout.LayoutParams) findViewById(R.id.leftSideContainer)
		.getLayoutParams();
		int leftSideContainerWidth = (int) (((570 * (screenHeight * 570 / 1280)) / 570) * 280 / 570);
		params2.width = leftSideContainerWidth;
		params2.leftMargin = leftSideContainerWidth * 30 / 280;

		/* Magic Wand */
		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.txtTitleUse).getLayoutParams();
		params2.rightMargin = screenWidth*8/720;

		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.imgMagicWand).getLayoutParams();
		params2.width = params2.height = screenHeight * 33 / 1280;
		
		params2 = (LinearLayout.LayoutParams) startNowContainer.getLayoutParams();
		params2.topMargin = params2.bottomMargin = screenHeight * 20 / 1280;
		
		params1 = (FrameLayout.LayoutParams) findViewById(R.id.imgStartNew).getLayoutParams();
		
		

		/* Magic Wand */
		params2 = (LinearLayout.LayoutParams) findViewById(R.id.CostContainer).getLayoutParams();
		params2.bottomMargin = screenHeight * 8 / 1280;
		
		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.txtTitleCosts).getLayoutParams();
		params2.rightMargin = screenWidth*8/720;

		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.imgMagicWand2).getLayoutParams();
		params2.width = params2.height = screenHeight * 33 / 1280;
		
		/* Magic Wand */
		params2 = (LinearLayout.LayoutParams) findViewById(R.id.txtMagicCount).getLayoutParams();
		params2.leftMargin  = params2.rightMargin = screenWidth * 8 / 720;
		
		
		/* Magic Wand */
		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.txtTitleYouHave).getLayoutParams();
		params2.rightMargin = screenWidth*8/720;

		params2 = (LinearLayout.LayoutParams) findViewById(
				R.id.imgMagicWand3).getLayoutParams();
		params2.width = params2.height = screenHeight * 33 / 1280;
		
		/* Magic Wand */
		params2 = (LinearLayout.LayoutParams) findViewById(R.id.txtHaveMagic).getLayoutParams();
		params2.leftMargin  = params2.rightMargin = screenWidth * 8 / 720;

		/* Top Ribbon */
		params1 = (FrameLayout.LayoutParams) findViewById(R.id.imgRibbon).getLayoutParams();
		int imgRibbonHeight = (int) (screenHeight * 90 / 1280);
		int imgRibbonWidth = (int) ((500 * imgRibbonHeight) / 90);
		params1.height = imgRibbonHeight;
		params1.width = imgRibbonWidth;

		
		
		params1 = (FrameLayout.LayoutParams)findViewById(R.id.title).getLayoutParams();
		params1.topMargin = screenHeight * 10 / 1280;
		
		/* Close Button Layout */
		params1 = (FrameLayout.LayoutParams) findViewById(
				R.id.btn_cooldown_close).getLayoutParams();
		params1.width = params1.height = screenHeight * 80 / 1280;

		
		// Text sizes are in pixels for setTextSize(0, ...), 30 and 26 at the 1280 reference
		// height.
		int CooldownpopuptitleSize = (int) ((screenHeight * 30) / 1280);
		int DescrptionTextSize = screenHeight * 26 / 1280;

		titleText.setTextSize(0,
				CooldownpopuptitleSize);
		titleText.setTypeface(Login.appTypeface);
		TextView Note1 = (TextView) findViewById(R.id.txtNote1);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtNote2);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtNote3);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtTitleUse);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtTitleStart);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtNote4);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		Note1 = (TextView) findViewById(R.id.txtNote5);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);

		
		Note1 = (TextView) findViewById(R.id.imgStartNew);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		
		Note1 = (TextView) findViewById(R.id.txtTitleCosts);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		
		Note1 = (TextView) findViewById(R.id.txtMagicCount);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		
		Note1 = (TextView) findViewById(R.id.txtTitleYouHave);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);
		
		Note1 = (TextView) findViewById(R.id.txtHaveMagic);
		Note1.setTextSize(0, DescrptionTextSize);
		Note1.setTypeface(Login.appTypeface);

	}

	private void dismissProgress() {
		CommonHelper.dismissDialog(progressDialog);
	}

	/**
	 * Formats the given time in seconds into a mm:ss format.
	 * 
	 * @param seconds
	 *            The time in seconds to be formatted.
	 * @return A string representing the time in mm:ss format.
	 */
	public String formatTime(int seconds) {
		int minutes = 0;
		try {
			// Integer division splits the total, for example 125 seconds gives minutes 2 and
			// seconds 5, formatted as "02:05".
			minutes = seconds / 60;
			seconds = seconds % 60;
		} catch (Exception e) {
			e.printStackTrace();
			seconds = 0;
		}
		// Format the time as mm:ss.
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Starts the countdown timer and updates the UI every second.
	 */
	public void startCountdown() {
		// Resets the count so the progress bar and clock start from the full duration.
		remainingSeconds = totalSeconds;

		// Schedule a task that runs every second
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// The first run fires at once because the delay is 0, so the display opens at
				// totalSeconds-1. For a 5-second timer it shows 00:04 down to 00:00, and the sixth
				// tick reaches -1 and switches panels.
				remainingSeconds--;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Check if the countdown has finished
						if (remainingSeconds < 0) {
							// Stop the timer
							countdownTimer.cancel();
							// Update title text to indicate the play button can
							// be interacted with
							titleText.setText("Play Now");
							// Make the play button container visible
							playNowContainer.setVisibility(View.VISIBLE);
							// Hide the cooldown container
							cooldownContainer.setVisibility(View.GONE);
						} else {
							// Update the progress bar
							progressBar.setProgress(remainingSeconds);
							// Update the time text
							timeText.setText(formatTime(remainingSeconds));
						}
					}
				});
			}
		}, 0, 1000); // Schedule the task to run every 1000 milliseconds (1
						// second)
	}

	
	 public void setupHandler(){
	    	// Built as a Handler callback; the messages it handles are dispatched on the thread
	    	// whose Looper created it, here the UI thread.
	    	messageHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {

					if(msg.what == ResultCodes.CODE_23) {
						DebugLog.log("Activity_cooldown_active", "_eve getts in cooldown tournament");
						// Marks the session as a tournament before MainActivity starts, then
						// closes the cooldown screen.
						GameState.isTournament = true;

						GameState.isTournament = true;
						DebugLog.log("Activity_cooldown_active", "_eve getts in (home) tournament");
						intent = new Intent(Activity_cooldown_active.this, MainActivity.class);
						startActivity(intent);
						finish();

					}

					// When MainActivity.animHandler is null, these codes are not passed to it.
					// They are also forwarded to home.mainHandler by the chain below.
					if(msg.what==ResultCodes.CODE_25 || msg.what==ResultCodes.CODE_30 || msg.what==ResultCodes.CODE_31|| msg.what==ResultCodes.CODE_10) {

						if(MainActivity.animHandler != null) {
							// A new Message is built because the one being dispatched is still in
							// use by this handler and cannot be sent again.
							Message message = new Message();
							message.what = msg.what;
							message.obj = msg.obj;
							MainActivity.animHandler.sendMessage(message);
						}

					}


					if (msg.what == ResultCodes.CODE_4) {

						// CODE_4 carries the payload in msg.obj. It is passed as the "DATA" string
						// to the get-magic screen, and the wait dialog is dismissed before this
						// screen closes.
						Intent  cooldownIntent = new Intent(Activity_cooldown_active.this, Activity_getmagic.class) ; 
						cooldownIntent.putExtra("DATA", msg.obj.toString());
						startActivity(cooldownIntent);
						dismissProgress();
						finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					else if(msg.what == ResultCodes.CODE_72) {
						// CODE_72 closes the screen and clears the static handler, so onResume in
						// a later instance builds a new one.
						finish();
						messageHandler =null ;
					} 
					else {
						// Every code other than CODE_4 and CODE_72 ends here and is copied to
						// home.mainHandler.
						Message message = new Message();
						message.what = msg.what;
						message.obj = msg.obj;
						home.mainHandler.sendMessage(message);
					}
					// Returning false lets the Handler also run its own handleMessage, which does
					// nothing for a plain Handler.
					return false;
				}
			});
	    }

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		if (v.getId() == R.id.btnstartTournament) {
			try {
				// Requests entry to the current tournament as event "TPR" with the tournament id
				// wrapped in a "data" object.
				JSONObject data = new JSONObject();
				data.put("id", GameState.tournamentId);
				JSONObject object = new JSONObject();
				object.put("data", data);
				object.put("en", "TPR");
				SocketActivity.emitEvent("req", object);
				// The reset comes after the payload is built, so the id was already read from
				// GameState.
				GameState.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (v.getId() == R.id.btn_cooldown_close) {
			dismissProgress();
			tracker.send(MapBuilder.createEvent("CoolDown" , "Close",GameState.tournamentId,null).build());
			finish();
			// Cancelling the Timer stops further ticks from posting UI updates to a closing
			// screen.
			countdownTimer.cancel();
		}

		// Taps on the start-now panel are throttled: one is accepted only if more than 20000 ms of
		// elapsed realtime have passed since the last accepted tap.
		if (v.getId() == R.id.startnow && SystemClock.elapsedRealtime() - lastClickTime > 20000) {
			lastClickTime = SystemClock.elapsedRealtime();
			showProgress("Please wait...");
			tracker.send(MapBuilder.createEvent("CoolDown" , "Start Now with Magic",GameState.tournamentId,null).build());

			try {

				// World Tour requests use event "TPRMagic_world" and add the selected country and
				// city; other tournaments send only the id under "TPRMagic".
				if (GameState.isWorldTour) {
					JSONObject data = new JSONObject();
					data.put("id", GameState.tournamentId);
					data.put("wt_c", Activity_WorldTour.selectedCountry);
					data.put("wt_s", Activity_WorldTour.selectedCity);
					JSONObject object = new JSONObject();
					object.put("data", data);
					object.put("en", "TPRMagic_world");
					SocketActivity.emitEvent("req", object);
				}else {
					JSONObject data = new JSONObject();
					data.put("id", GameState.tournamentId);
					JSONObject object = new JSONObject();
					object.put("data", data);
					object.put("en", "TPRMagic");
					SocketActivity.emitEvent("req", object);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts at 0, so the first start-now tap is accepted once the device has been up for more
	 * than 20 seconds.
	 */
	private long lastClickTime;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cooldown);
		SocketActivity.setActivity(this);
		titleText = (TextView) findViewById(R.id.title);
		cooldownContainer = (FrameLayout) findViewById(R.id.cooldown);
		playNowContainer = (FrameLayout) findViewById(R.id.playnow);
		startTournamentButton = (TextView) findViewById(R.id.btnstartTournament);
		closeButton = (ImageView) findViewById(R.id.btn_cooldown_close);
		startNowContainer = (FrameLayout) findViewById(R.id.startnow);
		timeText = (TextView) findViewById(R.id.settime_cooldown);
		magicCountText = (TextView) findViewById(R.id.txtHaveMagic);
		progressBar = (ProgressBar) findViewById(R.id.progressTimer);
		closeButton.setOnClickListener(this);
		startNowContainer.setOnClickListener(this);
		startTournamentButton.setOnClickListener(this);
		
		// Clears the running and over flags for the tournament while this screen is shown.
		GameState.isTournamentRunning = false ;
		GameState.isTournamentOver = false ;
		
		requestSender = new SocketActivity();
		// The handler exists from creation, before onResume hands it to the socket sender.
		setupHandler();

		// Groups digits the US way, for example 12345 magic shows as "12,345".
		String formattedScore = NumberFormat.getNumberInstance(
				Locale.US).format(GameState.magic);
		magicCountText.setText("" +formattedScore);
		countdownTimer = new Timer();
		titleText.setText("COOLDOWN ACTIVE");
		playNowContainer.setVisibility(View.GONE);
		cooldownContainer.setVisibility(View.VISIBLE);
		progressDialog = CommonHelper.createLoadingDialog(this);
		tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(Activity_cooldown_active.this) ; 
		tracker.send(MapBuilder.createEvent("send" ,"pageview","/Cool Down Active",null).build()) ; 
		
		try {
			// Expects a JSON string shaped like {"data":{"timer":ms}}. If the extra is missing or
			// malformed, the exception is caught, no countdown starts, and the cooldown panel
			// stays shown.
			dataJson = getIntent().getExtras().getString("DATA");
			JSONObject obj = new JSONObject(dataJson);
			timerMillis = obj.getJSONObject("data").getLong("timer");

			// Milliseconds are truncated to whole seconds, so 90500 becomes 90.
			totalSeconds = (int) (timerMillis / 1000);
			startCountdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the views are found and their text is set, since it reads their layout
		// params.
		applyLayout();

	}

	protected void onDestroy() {
		super.onDestroy();

        DebugLog.log("Activity_cooldown_active", "_eve --------- finish cooldown activity");
		dismissProgress();
		// Clearing the static handler makes the null check in onResume build a fresh handler for
		// the next instance.
		messageHandler = null;
	};

	protected void onPause() {
		super.onPause();
		// The wait dialog is closed whenever the screen leaves the foreground.
		dismissProgress();
	};

	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);
		// Re-registers this screen with the socket layer and points the shared sender at it and
		// its handler on every return to the foreground.
		if (messageHandler == null)
			setupHandler();
		requestSender.activity = this;
		requestSender.context = this;
		requestSender.setHandler(messageHandler);
	};
	

}
