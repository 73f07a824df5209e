/*
 * Shows a confirm-to-leave screen during a game and sends the player's choice through
 * SocketActivity.emitEvent, each request a JSON object with an event name under "en" and its
 * fields under "data". onCreate reads the player id, opponent id and remaining seconds from the
 * intent, lays out the views and starts a one-second timer. If neither button is tapped before the
 * count runs out, the same CFPR request as the "no" button is sent and the screen closes. A static
 * handler, rebuilt on resume when cleared, opens Activity_LoginWithAnotherDevice for one result
 * code and a cancel screen for another. finish and onDestroy both stop the timer.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.MusicManager;
import utils.DebugLog;

public class Activity_playtimeAreyousure extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate; each onResume points its activity, context and handler at this screen.
	 */
	SocketActivity helper;
	/**
	 * Static so code outside this class can reach it; set to null in onDestroy, and onResume
	 * builds a new one whenever it is null.
	 */
	public static Handler messageHandler;
	/**
	 * Set true in onResume and false by stopTimer, so it also turns false when the countdown ends
	 * or the screen finishes.
	 */
	public static boolean isActive = false;
	TextView messageView;
	TextView noContinueButton, quitButton;
	/**
	 * The 10 here is always replaced in onCreate, by the rmTime extra or by 7.
	 */
	int countdown = 10;
	private Timer timer;
	Typeface typeface;
	String userId, opponentId;
	TextView ribbonText;
	
	/**
	 * Sizes each view from a 720x1280 reference design: heights scale with the screen height and
	 * each width follows from its reference aspect ratio, all in integer maths. On a
	 * 1920-pixel-high screen the frame is 573*1920/1280 = 859 high and 859*720/573 = 1079 wide.
	 * The message and button fields must already be found, and applyFonts runs last because it
	 * needs ribbonText, which is looked up here.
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
		int messageHeight = 120 * height / 1280;
		int messageWidth = messageHeight * 660 / 120;
		lp.width = messageWidth;
		lp.height = messageHeight;
		lp.bottomMargin = 120 * height / 1280;
		
		//No Continue
		lp = (FrameLayout.LayoutParams) noContinueButton.getLayoutParams();
		int noContinueHeight = 64 * height / 1280;
		int noContinueWidth = noContinueHeight * 304 / 64;
		lp.width = noContinueWidth;
		lp.height = noContinueHeight;
		lp.topMargin = 80 * height / 1280;
		
		//Quit
		lp = (FrameLayout.LayoutParams) quitButton.getLayoutParams();
		int quitHeight = 57 * height / 1280;
		int quitWidth = quitHeight * 207 / 57;
		lp.width = quitWidth;
		lp.height = quitHeight;
		lp.bottomMargin = 80 * height / 1280;
		
		
		//Ribbon
		ribbonText    = (TextView) findViewById(R.id.txtImgRibbon);
		lp = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		int ribbonHeight = 90 * height / 1280;
		int ribbonWidth = ribbonHeight * 536 / 90;
		lp.height = ribbonHeight;
		lp.width = ribbonWidth;
		// The negative margin lifts the ribbon by 20/1280 of the screen height, and the top
		// padding moves its text back down by half that.
		lp.topMargin = -(20 * height / 1280);
		ribbonText.setPadding(0, 10 * height / 1280, 0, 0);
		
		
		applyFonts();
	}
	
	/**
	 * Sizes are given in pixels so text follows the same height scale as the views rather than the
	 * device density.
	 */
	private void applyFonts(){
		messageView.setTypeface(typeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		
		noContinueButton.setTypeface(typeface);
		noContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		
		quitButton.setTypeface(typeface);
		quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
	}
	
	@Override
	public void onClick(View v) {

		MusicManager.playButtonSound();
		
		switch (v.getId()) {
		case R.id.noletscontinue:
			// finish stops the timer first, so the automatic continue cannot fire as well; the
			// code after it still runs, so the CFPR request is sent.
			finish();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", userId);
				jsonObject.put("rUserId", opponentId);

				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("data", jsonObject);
				jsonObject1.put("en", "CFPR");

				SocketActivity.emitEvent("req", jsonObject1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;

		case R.id.Quite:
			// Quitting sends RFTW with the tournament id, then AFPR with the opponent id; each
			// sits in its own try block, so an exception while building the first does not stop
			// the second.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", userId);
				jsonObject.put("tournamentId", GameState.tournamentId);
				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("data", jsonObject);
				jsonObject1.put("en", "RFTW");
				SocketActivity.emitEvent("req", jsonObject1);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", userId);
				jsonObject.put("rUserId", opponentId);

				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("data", jsonObject);
				jsonObject1.put("en", "AFPR");

				SocketActivity.emitEvent("req", jsonObject1);
				// The flags are set and the two screens are signalled only if the AFPR request
				// went out without an exception; a null handler is skipped.
				GameState.friendRequest = true;
				GameState.friendPlay = true;
				if(MainActivity.animHandler != null)
					MainActivity.animHandler.sendEmptyMessage(10186);
				
				if(home.mainHandler != null)
					home.mainHandler.sendEmptyMessage(10184);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// These run whether or not either request failed, after finish has been called.
			GameState.isPlayingTournament = false;
			GameState.reset();
			
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_playtimeareyousure);
		
		typeface = Typeface.createFromAsset(this.getAssets(), "RobotoSlab-Bold.ttf");
		messageView = (TextView) findViewById(R.id.message);
		
		quitButton = (TextView) findViewById(R.id.Quite);
		noContinueButton = (TextView) findViewById(R.id.noletscontinue);
		// Without rmTime the countdown is 7; with it, the extra's value is used as it is.
		if (getIntent().hasExtra("rmTime")) {
			countdown = getIntent().getIntExtra("rmTime", 7);			
		}else countdown = 7;
		
		// The intent must carry extras with id and oid; they go into every request this screen
		// sends.
		userId = getIntent().getExtras().getString("id");
		opponentId = getIntent().getExtras().getString("oid");
		quitButton.setOnClickListener(this);
		noContinueButton.setOnClickListener(this);

		noContinueButton.setText("NO, LET'S CONTINUE");
		createHandler();
		helper = new SocketActivity();
		SocketActivity.setActivity(this);
		
		// Runs after the views are found, since it dereferences them.
		layoutViews();
		
		
		messageView.setText("You will lose the game \nAre You Sure ?");
		// The timer must exist before startCountdown schedules on it.
		timer = new Timer();
		startCountdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field stops pointing at this screen's handler; the next instance builds its
		// own in onCreate.
		messageHandler = null;
		stopTimer();
	}
	/**
	 * Integer division happens before the float conversion, so fractions are dropped: size 30 on
	 * an 800-pixel-high screen gives 30*800/1280 = 18.75, returned as 18.0.
	 */
	public float scaleToScreen(int size){
		return size * getResources().getDisplayMetrics().heightPixels/1280;
	}
	@Override
	protected void onResume() {
		super.onResume();		
		SocketActivity.setActivity(this);
		isActive = true;
		if (messageHandler == null) {
			createHandler();
		}
		// Re-pointed on every resume so the helper works with this screen and its current handler.
		helper.activity = this;
		helper.context = this;
		helper.setHandler(messageHandler);
	}

	public void createHandler() {
		// The callback returns false for every message, so the Handler's own handleMessage also
		// runs afterwards.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				DebugLog.log("Activity_playtimeAreyousure",
						"mdkdkdkddkkddkdkkdkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk111115555-----------");

				if (msg.what == ResultCodes.CODE_36) {
					Intent intent = new Intent(Activity_playtimeAreyousure.this,
							Activity_LoginWithAnotherDevice.class);
					// The message object is passed on in its string form under DATA.
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}

				if (msg.what == ResultCodes.CODE_21) {
					try {


						JSONObject jonsobject = new JSONObject(msg.obj.toString());
						// Only a data object whose cancel field is present and true opens the
						// cancel screen, with the name taken from un, and closes this one; any
						// parse error is printed and the message is otherwise ignored.
						if((jonsobject.getJSONObject("data").has("cancel")) && (jonsobject.getJSONObject("data").getBoolean("cancel")))
						{
							Intent intent = new Intent(Activity_playtimeAreyousure.this,Activity_cancel_request.class);
							intent.putExtra("name",jonsobject.getJSONObject("data").getString("un"));
							startActivity(intent);
							finish();
						}

					}
					catch (Exception e)

					{
						e.printStackTrace();
					}

				}


				
				return false;
			}
		});
	}
	public void startCountdown() {
		// The first tick runs at once and then once a second, on the timer's thread. Starting from
		// 7, the count reaches -1 on the eighth tick, about 7 seconds after start. Ticks that
		// arrive before stopTimer takes effect push it to -2 and below, so the check matches a
		// single time.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				countdown--;
				// When the countdown runs out, the game continues automatically
				if (countdown == -1) {

					// The request, stopTimer and finish are posted to the UI thread because they
					// close the activity.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("userId", userId);
								jsonObject.put("rUserId", opponentId);

								JSONObject jsonObject1 = new JSONObject();
								jsonObject1.put("data", jsonObject);
								jsonObject1.put("en", "CFPR");
								JSONArray array = new JSONArray();
								array.put(jsonObject1);
								DebugLog.log("Activity_playtimeAreyousure",
										"conform request:CFPR: " + array + "");
								SocketActivity.emitEvent("req", jsonObject1);
								stopTimer();
								finish();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					DebugLog.log("Activity_playtimeAreyousure", "" + countdown);
				}
			}
		}, 0, 1000);

	}
	/**
	 * Can be called repeatedly: after the first call timer is null and only isActive is reset.
	 */
	private void stopTimer()
    {
    	isActive = false;
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
	/**
	 * Overridden so that every way of closing, whether a button, the countdown or a handler
	 * result, also stops the timer.
	 */
	@Override
	public void finish() {
		
		super.finish();
		stopTimer();
	}
}
