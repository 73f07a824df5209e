package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import utils.MusicManager;

/**
 * Stands in for the missing tournaments screen, written from its callers: Activity_WinnerScreen
 * opens it once the last round of a tournament is over, with the tournament totals of the final's
 * result kept in GameState; StuckPopup (STUCK_POPUP_CLOSED) and
 * Activity_Frd_Requests (CODE_74, a friend game accepted) close it through eventHandler.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener {

	/**
	 * Created in onResume only while null and cleared in onDestroy, so pausing and resuming keeps
	 * the same handler.
	 */
	public static Handler eventHandler;

	private TextView messageText;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournaments);
		SocketActivity.setActivity(this);
		messageText = (TextView) findViewById(R.id.message);
		okButton = (Button) findViewById(R.id.btnOk);
		messageText.setTypeface(Login.appTypeface);
		// Activity_WinnerScreen keeps the tournament totals of the final's result for this screen.
		messageText.setText("The tournament is over.\nYou won " + GameState.winCoins + " coins.\nTournaments won: "
				+ GameState.tournamentsWon + " of " + GameState.tournamentsPlayed + "\nCoins won in tournaments: "
				+ GameState.tournamentCoins);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen again on each resume, as onCreate does, since a screen opened on
		// top may have registered itself in between.
		SocketActivity.setActivity(this);
		if (eventHandler == null) {
			eventHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Only these two codes close the screen; every other code is ignored.
					if (msg.what == ResultCodes.STUCK_POPUP_CLOSED || msg.what == ResultCodes.CODE_74) {
						finish();
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventHandler = null;
	}

	@Override
	public void onClick(View v) {
		MusicManager.playButtonSound();
		finish();
	}
}
