/*
 * Popup activity with a go-home button and a start-tournament button. Either button sends
 * STUCK_POPUP_CLOSED to the static handlers of Activity_tournaments and MainActivity, where
 * present, and then finishes. While the popup is alive it sets the static isVisible flag and
 * publishes a static handler, created on resume, that other code can message to close it. Sizes,
 * paddings and text sizes scale from a 720 by 1280 pixel reference.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.MusicManager;

public class StuckPopup extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can check whether the popup is
	 * showing.
	 */
	protected static boolean isVisible = false;
	protected static Handler handler;
	/**
	 * Remembers the handler this instance created. onDestroy then clears the static handler only
	 * while it still belongs to this instance, and leaves alone one created by a newer popup.
	 */
	private Handler ownHandler;

	private Button goHomeButton;
	private Button startTournamentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stuck_popup);
		findButtons();
		isVisible = true;
		SocketActivity.setActivity(this);
		layoutViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
		if (handler == ownHandler) {
			handler = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketActivity.setActivity(this);		
		// Created when absent or owned by another instance, so a later resume keeps the same handler.
		if (handler == null || handler != ownHandler) {
			createHandler();
		}
	}

	/**
	 * The handler is built in onResume on the main thread, so its messages are handled there.
	 * CLOSE_POPUP only finishes the activity; any other code also clears the static handler at
	 * once. Returning false lets the Handler's own handleMessage run as well.
	 */
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == ResultCodes.CLOSE_POPUP) {
					finish();
				} else {
					finish();
					handler = null;
				}
				return false;
			}
		});
		ownHandler = handler;
	}

	private void layoutViews(){

		int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		int mScreenWidth = getResources().getDisplayMetrics().widthPixels;

		int frmHeight = 560;
		int frmWidth = 700;

		View frmStuckPopup = findViewById(R.id.frmStuckPopup);
		ViewGroup.LayoutParams params = frmStuckPopup.getLayoutParams();

		// The frame is 560 units high and keeps a 700:560 shape, so a 1920-pixel-high screen gives
		// 840 by 1050.
		frmHeight = mScreenHeight * frmHeight / 1280;
		frmWidth = frmHeight * frmWidth / 560;

		params.height = frmHeight;
		params.width = frmWidth;

		RelativeLayout backImage = (RelativeLayout)findViewById(R.id.backgroundImageHolder);
		RelativeLayout.LayoutParams rparams = (android.widget.RelativeLayout.LayoutParams)backImage.getLayoutParams();
		rparams.topMargin = (12 * mScreenHeight / 1280);
		backImage.setPadding((80 * mScreenWidth/720), (40 * mScreenHeight/1280), (40 * mScreenWidth/720), (70 * mScreenHeight/1280));

		Button btnTurn = (Button) findViewById(R.id.btnStartTournament);
		RelativeLayout.LayoutParams gh = (RelativeLayout.LayoutParams)  btnTurn.getLayoutParams();
		gh.bottomMargin = (10 * mScreenHeight/1280);

		Button btnGo = (Button) findViewById(R.id.btnGoHome);
		RelativeLayout.LayoutParams btnrparams = (RelativeLayout.LayoutParams) btnGo.getLayoutParams();
		btnrparams.height  = (80 * mScreenHeight / 1280);
		// At 1920 pixels high this button is 120 by 540.
		btnrparams.width = btnrparams.height * 360/80;
		btnGo.setPadding((24 * mScreenWidth/720), (16 * mScreenHeight/1280), (24 * mScreenWidth/720), (24 * mScreenHeight/1280));

		TextView txtNote = (TextView)findViewById(R.id.txtNote);
		RelativeLayout.LayoutParams txtparms = (android.widget.RelativeLayout.LayoutParams) txtNote.getLayoutParams();
		txtparms.bottomMargin = (14 * mScreenHeight/1280);
		int notePaddingHeight = (10 * mScreenHeight/1280);
		int notePaddingWidth = (10 * mScreenWidth/720);
		txtNote.setPadding(notePaddingWidth, notePaddingHeight, notePaddingWidth, notePaddingHeight);

		TextView imgRibbon = (TextView)findViewById(R.id.imgRibbon);
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) imgRibbon.getLayoutParams();
		parms.height = (81 * mScreenHeight / 1280);
		// 81 * 1920 / 1280 truncates 121.5 to 121, and 121 * 479 / 81 gives 715.
		parms.width = parms.height  * 479/81;
		imgRibbon.setPadding(0,(8 * mScreenHeight / 1280), 0, 0);

		applyTextStyles();
	}

	/**
	 * Text sizes are set in raw pixels (COMPLEX_UNIT_PX) from 30, 24 and 20 reference units, so at
	 * 1920 pixels high they are 45, 36 and 30, and the user's font scale has no effect. The title
	 * note uses the button size.
	 */
	private void applyTextStyles(){

		int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		
		TextView imgRibbon = (TextView)findViewById(R.id.imgRibbon);
		int ribbonTextSize = (30 * mScreenHeight / 1280);

		Button btnGo = (Button) findViewById(R.id.btnGoHome);
		Button btnTurn = (Button) findViewById(R.id.btnStartTournament);
		int btnTextSize = (24 * mScreenHeight / 1280);

		TextView txtNote = (TextView)findViewById(R.id.txtNote);
		int txtnoteTextSize = (20 * mScreenHeight / 1280);

		imgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ribbonTextSize);
		imgRibbon.setTypeface(SPreferenceManager.getAppTypeface());

		txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtnoteTextSize);
		txtNote.setTypeface(SPreferenceManager.getAppTypeface());

		btnGo.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		btnGo.setTypeface(SPreferenceManager.getAppTypeface());

		btnTurn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		btnTurn.setTypeface(SPreferenceManager.getAppTypeface());
		
		TextView txtTitleNote= (TextView)findViewById(R.id.txtTitleNote);
		txtTitleNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		txtTitleNote.setTypeface(SPreferenceManager.getAppTypeface());
	}

	/**
	 * Also attaches the click listeners, so it must run after setContentView, as it does in
	 * onCreate.
	 */
	private void findButtons(){

		goHomeButton = (Button)findViewById(R.id.btnGoHome);
		startTournamentButton = (Button)findViewById(R.id.btnStartTournament);

		setClickListeners();
	}

	private void setClickListeners(){

		goHomeButton.setOnClickListener(this);
		startTournamentButton.setOnClickListener(this);
	}

	/**
	 * The sound plays on every click. Each button messages a target only if that target's handler
	 * is non-null. The messages are queued, so the receivers handle them after this method
	 * returns. Only the start-tournament path sets home.isTablet to true before finishing.
	 */
	@Override
	public void onClick(View v) {
		
		MusicManager.playButtonSound();
		
		switch (v.getId()) {
		case R.id.btnGoHome:
			if(Activity_tournaments.eventHandler != null){
				Activity_tournaments.eventHandler.sendEmptyMessage(ResultCodes.STUCK_POPUP_CLOSED);
			}
			if(MainActivity.animHandler != null){
				MainActivity.animHandler.sendEmptyMessage(ResultCodes.STUCK_POPUP_CLOSED);
			}
			finish();
			break;
		case R.id.btnStartTournament:
			
			if(Activity_tournaments.eventHandler != null){
				Activity_tournaments.eventHandler.sendEmptyMessage(ResultCodes.STUCK_POPUP_CLOSED);
			}
			if(MainActivity.animHandler != null){
				MainActivity.animHandler.sendEmptyMessage(ResultCodes.STUCK_POPUP_CLOSED);
			}
			home.isTablet = true;
			finish();
			break;
		}
	}
}
